/*
 * Checks that Printer's output is valid source for the Parser. A program is parsed, printed and
 * parsed again, and the two trees must be equal.
 */
package valvoto

import java.io.{ByteArrayInputStream, PrintWriter, StringWriter}
import org.junit.Assert._
import org.junit.Test

class PrinterTest {
  def parse(source: String): Program =
    // Parser reads from a stream, so the string is wrapped as UTF-8 bytes.
    new Parser(new ByteArrayInputStream(source.getBytes("UTF-8"))).parse()

  def print(tree: Tree): String = {
    val text = new StringWriter
    val out = new PrintWriter(text)
    new Printer(out).print(tree)
    // Closing flushes the PrintWriter, so the StringWriter holds all printed text.
    out.close()
    text.toString
  }

  @Test def printedSourceParsesIntoAnEqualTree(): Unit = {
    val tree = parse(
      """class L { def show() { } }
        |class Cons extends L {
        |  val head: Int; val tail: L;
        |  def show() { printChar(this.head); do this.tail.show(); }
        |  def at(i: Int, d: Int): Int = { while (i > 0) { set i = i - 1; } return this.head * -d };
        |}
        |class Nil extends L { }
        |{
        |  var s: L = "ok";
        |  if ((readInt < 3) || !(readChar == 10) && true) do s.show(); else printInt(1 + 2 % 3 / 4);
        |  if (false) { }
        |  printInt({ var x: Int = 1; return x });
        |}
        |""".stripMargin)
    val text = print(tree)
    // The printed text is the failure message, so a mismatch shows what Printer produced.
    assertEquals(text, tree, parse(text))
  }
}
