package example

import com.google.inject.{AbstractModule, Guice, Injector}
import dao.{StationDao, StationEventDao}
import play.api.db.{Database, Databases}
import play.api.libs.json.Json

/**
 * The README example: opens the database of scripts/setup-db.sh (or of DB_URL, DB_USER and DB_PASSWORD),
 * gets the DAOs from Guice and prints the stations and the monitored stations as JSON.
 */
object Example {

  def openDatabase(): Database = Databases("org.postgresql.Driver",
    sys.env.getOrElse("DB_URL", "jdbc:postgresql://localhost:5432/backend"),
    config = Map("username" -> sys.env.getOrElse("DB_USER", "backend"), "password" -> sys.env.getOrElse("DB_PASSWORD", "backend")))

  // Only the Database is bound: each DAO trait's @ImplementedBy picks its Anorm class.
  def injector(database: Database): Injector = Guice.createInjector(new AbstractModule {
    override def configure(): Unit = bind(classOf[Database]).toInstance(database)
  })

  def main(args: Array[String]): Unit = {
    val database = openDatabase()
    try {
      val guice = injector(database)
      println(Json.prettyPrint(Json.toJson(guice.getInstance(classOf[StationDao]).getAll())))
      println(Json.prettyPrint(Json.toJson(guice.getInstance(classOf[StationEventDao]).getAllMonitored())))
    } finally database.shutdown()
  }
}
