/*
 * Reads, inserts and updates rows of iaeau_apprentissages with Anorm interpolated SQL. Each call
 * takes a connection from the injected Play Database for that one statement. Reads filter on
 * station type and code only, so a station yields one row per model type.
 */
package dao

import anorm._
import javax.inject.Inject
import model.IAEauLearning
import play.api.db.Database

class AnormIAEauLearningDao @Inject()(implicit database: Database) extends IAEauLearningDao {

  override def getLearning(typeStation: Int, idStation: Int): Seq[IAEauLearning] = database.withConnection { implicit c =>
    SQL"select * from iaeau_apprentissages where typestation = $typeStation and codestation = $idStation".as(IAEauLearning.parser.*)
  }

  override def createLearning(learning: IAEauLearning): Int = database.withConnection { implicit c =>
    SQL"""INSERT INTO iaeau_apprentissages(typestation, codestation, typemodele, apprentissage)
           VALUES (${learning.typeStation}, ${learning.idStation}, ${learning.typeModel}, ${learning.learning})""".executeUpdate()
  }

  /**
   * Returns the count of rows changed. It is 0 when no row matches all three keys, since nothing
   * is inserted then.
   */
  override def updateLearning(learning: IAEauLearning): Int = database.withConnection { implicit c =>
    SQL"""UPDATE iaeau_apprentissages SET apprentissage = ${learning.learning}
        WHERE typestation = ${learning.typeStation} and codestation = ${learning.idStation}
        and typemodele = ${learning.typeModel}""".executeUpdate()
  }
}
