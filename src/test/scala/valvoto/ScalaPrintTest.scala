/*
 * Runs ScalaPrint on a two-class program. Without an output argument, the generated Scala must
 * appear on standard output. With a file argument, standard output stays empty and the file must
 * hold the same text.
 */
package valvoto

import java.io.File
import java.nio.file.Files
import org.junit.Assert._
import org.junit.Test

class ScalaPrintTest {
  val program =
    """class A {
      |  val x: Int;
      |  def get(): Int = this.x;
      |}
      |class B extends A {
      |  val y: Int;
      |  def get(): Int = this.x + this.y;
      |}
      |{
      |  var a: A = new B(4, 5);
      |  printInt(a.get());
      |}
      |""".stripMargin

  /**
   * Fields become underscored constructor vals, and B passes its inherited x on to A(x). Redefined
   * methods get override, locals get a _1 suffix, printInt becomes Console.print, and the main
   * block sits in object Main extends App.
   */
  val expected =
    """package drei
      |
      |class A (val _x: Int) {
      |  def get(): Int = this._x;
      |}
      |
      |class B(x: Int, val _y: Int) extends A(x) {
      |  override def get(): Int = this._x + this._y;
      |}
      |
      |object Main extends App {
      |  {
      |    var a_1: A = new B(4, 5);
      |    Console.print(a_1.get());
      |  }
      |}
      |""".stripMargin

  @Test def printsScalaOnStandardOutputOrIntoTheGivenFile(): Unit = {
    val toStdout = Jvm.scalaPrint(program)
    assertEquals(Jvm.Result(0, expected, ""), toStdout)

    val outFile = File.createTempFile("out", ".scala")
    assertEquals(Jvm.Result(0, "", ""), Jvm.scalaPrint(program, outFile.getPath))
    assertEquals(expected, new String(Files.readAllBytes(outFile.toPath), "UTF-8"))
  }
}
