/*
 * Checks ScalaPrint's error reporting by running it in a separate JVM through Jvm and comparing
 * the exit code, standard output and standard error exactly. assertFails expects a failing run:
 * exit code 1, nothing on standard output, and exactly the given text on standard error. The
 * expected texts show two behaviours. Lexical and syntax errors stop at the first one. Name and
 * type errors are all collected and end with a count line.
 */
package valvoto

import java.io.File
import org.junit.Assert._
import org.junit.Test

class ErrorsTest {
  def assertFails(source: String, err: String): Unit =
    assertEquals(Jvm.Result(1, "", err), Jvm.scalaPrint(source))

  /**
   * With no argument ScalaPrint prints the usage line. For a path in the temp directory that does
   * not exist, it prints the path followed by the I/O message, and both cases exit with 1.
   */
  @Test def usageAndMissingFile(): Unit = {
    assertEquals(Jvm.Result(1, "", "usage: scala valvoto.ScalaPrint <file.drei>\n"),
      Jvm.run("valvoto.ScalaPrint", Nil))
    val missing = new File(System.getProperty("java.io.tmpdir"), "missing.drei").getPath
    assertEquals(Jvm.Result(1, "", missing + " (No such file or directory)\n"),
      Jvm.run("valvoto.ScalaPrint", Seq(missing)))
  }

  @Test def lexicalAndSyntaxErrorsStopAtTheFirst(): Unit = {
    // Columns count from 1. In "{ printInt(1 # 2); }" the brace is column 1, printInt spans 3 to
    // 10, the parenthesis is 11, the 1 is 12 and the '#' is 14.
    assertFails("{ printInt(1 # 2); }", "1:14: invalid character: '#'\n")
    assertFails("{ printInt(1 & 2); }", "1:14: use && instead of &\n")
    assertFails("{ do \"abc; }", "1:6: unterminated string\n")
    assertFails("{ printInt(1) }", "1:15: syntax error\nexpected: token of class ;\nfound   : }\n")
    // 2147483648 is one more than the largest Int, so it is rejected as a malformed number. The
    // error is placed at the following ')' in column 22.
    assertFails("{ printInt(2147483648); }", "1:22: syntax error\nexpected: malformed number\nfound   : )\n")
    // A CR LF counts as one line break, also right after the first token.
    assertFails("{\r\n  printInt(1);\r\n  printInt(#);\r\n}\r\n", "3:12: invalid character: '#'\n")
  }

  /**
   * The expected order is not source order. Class-level errors at 7:1 and 8:1 come before member
   * errors such as 3:3, and body errors come last. The count line (11) matches the listed errors.
   */
  @Test def nameAndTypeErrorsAreAllReported(): Unit = assertFails(
    """class A {
      |  val x: Int;
      |  val x: Int;
      |  def f(): Int = this.x;
      |  def f(): Int = 2;
      |}
      |class D extends Q { }
      |class A { def g(): Int = this.h(); }
      |{
      |  var a: A = new A(1, 2);
      |  var b: Zed = new Zed();
      |  var i: Int = a;
      |  printInt(y);
      |  printInt(a.nope);
      |}
      |""".stripMargin,
    """7:1: Unknown superclass Q
      |8:1: Class A is already defined at 1:1
      |3:3: Field x cannot override field x: Int defined at 2:3
      |5:3: Method f is already defined in this class at 4:3
      |8:31: No such method: A.h
      |10:14: Wrong number of arguments: 2; expected 1
      |11:10: Class Zed is unknown
      |11:16: No such class: Zed
      |12:3: Incompatible types
      |expected type: Int
      |actual type  : A
      |13:12: Unknown variable y
      |14:14: No such field: A.nope
      |
      |11 errors found.
      |""".stripMargin)

  /**
   * Overriding with a different parameter type, arity or return type is an error. Variables
   * declared inside a block are unknown after it. a == new C() gives no error because C extends A.
   */
  @Test def overridingSubtypingAndScopeRules(): Unit = assertFails(
    """class A {
      |  def f(a: A): A = a;
      |  def g(): Int = 1;
      |}
      |class B extends A {
      |  def f(b: B): B = b;
      |  def g(x: Int): Int = x;
      |}
      |class C extends A {
      |  def g(): A = this;
      |}
      |{
      |  var a: A = new B();
      |  if (a) { var k: Int = 1; } else printInt(k);
      |  { var m: Int = 2; }
      |  set m = 3;
      |  printInt(a == 1);
      |  printInt(a == new C());
      |  do a.f(1);
      |}
      |""".stripMargin,
    """6:3: Incompatible types
      |expected type: B
      |actual type  : A
      |7:3: Wrong number of arguments: 1; expected 0
      |10:12: Incompatible types
      |expected type: Int
      |actual type  : A
      |14:7: Type mismatch
      |expected type: Int
      |actual type  : A
      |14:44: Unknown variable k
      |16:3: Unknown variable m
      |17:14: Incompatible types: A <-> Int
      |19:10: Incompatible argument type
      |expected type: A
      |actual type  : Int
      |
      |8 errors found.
      |""".stripMargin)
}
