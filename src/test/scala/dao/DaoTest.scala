package dao

import anorm._
import example.Example
import org.junit.{After, Before}

import scala.reflect.{ClassTag, classTag}

/**
 * A test of the DAOs on the database of scripts/setup-db.sh, got from Guice as a caller gets them. The rows
 * that a test inserts are cleaned away after it, and any left before it.
 */
abstract class DaoTest {
  import DaoTest.database

  protected def dao[T: ClassTag]: T = DaoTest.injector.getInstance(classTag[T].runtimeClass).asInstanceOf[T]

  protected def row(table: String, values: (String, Any)*): Unit = database.withConnection { c =>
    val statement = c.prepareStatement(
      s"insert into $table (${values.map(_._1).mkString(", ")}) values (${values.map(_ => "?").mkString(", ")})")
    values.zipWithIndex.foreach { case ((_, value), index) => statement.setObject(index + 1, value) }
    statement.executeUpdate()
  }

  @Before @After def cleanAway(): Unit = database.withConnection { implicit c =>
    val tables = SQL"select tablename from pg_tables where schemaname = 'public' and tableowner = current_user".as(SqlParser.str(1).*)
    SQL(s"truncate ${tables.mkString(", ")}").executeUpdate()
  }
}

object DaoTest {
  lazy val database = Example.openDatabase()
  lazy val injector = Example.injector(database)
}
