package valvoto

import java.io.File
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files

/** Runs a main class in a JVM of its own, since ScalaPrint ends with System.exit. */
object Jvm {
  case class Result(exit: Int, out: String, err: String)

  def run(mainClass: String, args: Seq[String], input: String = "",
          cp: String = System.getProperty("java.class.path")): Result = {
    val java = new File(System.getProperty("java.home"), "bin/java").getPath
    val err = File.createTempFile("stderr", ".txt")
    val process = new ProcessBuilder((Seq(java, "-cp", cp, mainClass) ++ args): _*)
      .redirectError(err).start()
    process.getOutputStream.write(input.getBytes(UTF_8))
    process.getOutputStream.close()
    val out = new String(process.getInputStream.readAllBytes(), UTF_8)
    Result(process.waitFor(), out, new String(Files.readAllBytes(err.toPath), UTF_8))
  }

  /** Writes the source to a .drei file and runs ScalaPrint on it. */
  def scalaPrint(source: String, extraArgs: String*): Result = {
    val file = File.createTempFile("test", ".drei")
    Files.write(file.toPath, source.getBytes(UTF_8))
    run("valvoto.ScalaPrint", file.getPath +: extraArgs)
  }
}
