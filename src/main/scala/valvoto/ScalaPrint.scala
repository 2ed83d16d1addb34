/*
 * Parses the source file named by the first argument, runs analysis only if parsing reported no
 * errors, and writes the Scala translation to the second argument's file or standard output only
 * if no errors were reported.
 */
package valvoto

import java.io.{FileInputStream, FileWriter, IOException, PrintWriter}

//scalastyle:off
object ScalaPrint {
  def main(args:Array[String]): Unit = {
    if (args.length == 0) Report.fail("usage: scala valvoto.ScalaPrint <file.drei>")

    try {
      val in = new FileInputStream(args(0))
      val tree = new Parser(in).parse()
      in.close()

      if (Report.errors == 0) {
        analyze.analyzeProgram(tree)
      }
      if (Report.errors == 0) {
        val out = if (args.length >= 2) new PrintWriter(new FileWriter(args(1)))
                  else new PrintWriter(System.out)
        new ScalaPrinter(out).print(tree)
        out.close
      }

     Report.exit
    } catch {
      case e:IOException => Report.fail(e.getMessage)
    }
  }

}
