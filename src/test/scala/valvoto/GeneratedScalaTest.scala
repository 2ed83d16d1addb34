/*
 * Checks that ScalaPrint's Scala output behaves like the source program. The program is written to
 * a temp .scala file and compiled with the Scala compiler against the library jar holding Option.
 * drei.Main is then run with two input lines and its output is compared.
 */
package valvoto

import java.io.File
import java.nio.file.Files
import org.junit.Assert._
import org.junit.Test

class GeneratedScalaTest {
  /**
   * The expected output shows that the string literal "hi", passed where a List is expected,
   * prints as hi through printAll.
   */
  val program =
    """class List { def printAll() { } }
      |class Nil extends List { }
      |class Cons extends List {
      |  val head: Int;
      |  val tail: List;
      |  def printAll() { printChar(this.head); do this.tail.printAll(); }
      |}
      |class A {
      |  val x: Int;
      |  def describe(): Int = this.x;
      |  def down(n: Int): Int = { while (n > 0) { set n = n - 3; } return n };
      |}
      |class B extends A {
      |  val l: List;
      |  def describe(): Int = this.x * 10;
      |}
      |class C extends B {
      |  val z: Int;
      |  def describe(): Int = this.x * 100 + this.z;
      |}
      |{
      |  var a: A = new C(2, new Nil(), 7);
      |  printInt(a.describe()); printChar(10);
      |  printInt(new B(3, new Nil()).describe()); printChar(10);
      |  do new B(3, "hi").l.printAll(); printChar(10);
      |  printInt(a.down(10)); printChar(10);
      |  printChar(64 + 1); printChar(10);
      |  var n: Int = readInt;
      |  var ch: Int = readChar;
      |  printInt(n * 2 - 7 / 2 + 9 % 4); printChar(ch); printChar(10);
      |  if ((n > 3) && !(n == 5) || (n <= -1)) printInt(1); else printInt(0);
      |  if (n != 4) printInt(2);
      |  if ((n >= 4) && (n < 0)) printInt(3); else printInt(4);
      |  printChar(10);
      |}
      |""".stripMargin

  @Test def generatedScalaCompilesAndRunsLikeTheProgram(): Unit = {
    val source = File.createTempFile("drei", ".scala")
    assertEquals(0, Jvm.scalaPrint(program, source.getPath).exit)

    val classes = Files.createTempDirectory("drei").toFile
    // Locates the jar or directory that provides Option, used as the Scala library on the compile
    // and run classpaths.
    val library = new File(classOf[Option[_]].getProtectionDomain.getCodeSource.getLocation.toURI).getPath
    assertTrue(scala.tools.nsc.Main.process(
      Array("-nowarn", "-classpath", library, "-d", classes.getPath, source.getPath)))

    // readInt receives 4 and readChar receives 'x'.
    val run = Jvm.run("drei.Main", Nil, "4\nx\n", classes.getPath + File.pathSeparator + library)
    // 207 = 2*100+7 from C.describe. 30 = 3*10. down(10) goes 10, 7, 4, 1, -2. 64+1 prints A. With
    // n=4, 8 - 7/2 + 9%4 = 6, then x. The conditions print 1, skip 2, then print 4.
    assertEquals(Jvm.Result(0, "207\n30\nhi\n-2\nA\n6x\n14\n", ""), run)
  }
}
