package valvoto

object Report {
  /**
   * Every error is counted, including those passed to fail, and exit returns status 1 whenever the
   * count is nonzero.
   */
  var errors = 0

  private def print(position: Int, message: String): Unit = {
    System.err.println(Position.toString(position) + ": " + message)
  }

  // call this at the end of the compiler to print error message and exit
  def exit: Unit = {
    if (errors > 0) {
      System.err.println
      System.err.println(errors + " error" + (if (errors > 1) "s" else "") + " found.")
    }
    System.exit(if (errors > 0) 1 else 0);
  }

  // call this to immediately abort
  def fail(position: Int, message: String): Unit = {
    // Exits with status 1 at once, so the error summary from exit is never printed.
    error(position, message);
    System.exit(1);
  }

  def fail(message: String): Unit = {
    error(message);
    System.exit(1);
  }

  def error(position: Int, message: String): Unit = {
    errors += 1;
    print(position, message);
  }

  def error(message: String): Unit = {
    errors += 1;
    System.err.println(message);
  }

}
