/*
 * One stored learning of a model type for a station, keyed by station type, station code and model
 * type, with the learning kept as text. All four columns must be non-null.
 */
package model

import anorm.SqlParser.get
import anorm.{RowParser, ~}

case class IAEauLearning(typeStation: Int, idStation: Int, typeModel: String, learning: String)

object IAEauLearning {
  val parser: RowParser[IAEauLearning] = {
    get[Int]("typestation") ~
      get[Int]("codestation") ~
      get[String]("typemodele") ~
      get[String]("apprentissage") map {
      case typeStation ~ idStation ~ typeModel ~ learning => IAEauLearning(typeStation, idStation, typeModel, learning)
    }
  }
}
