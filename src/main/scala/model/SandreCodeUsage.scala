/*
 * Links a water-use code to its integer Sandre code, read from code_usage_eau and code_sandre.
 * Neither column may be null.
 */
package model

import anorm.SqlParser.get
import anorm.{RowParser, ~}

case class SandreCodeUsage(usageCode: String, sandreCode: Int)

object SandreCodeUsage {
  val parser: RowParser[SandreCodeUsage] = {
    get[String]("code_usage_eau") ~
      get[Int]("code_sandre") map {
      case usageCode ~ sandreCode => SandreCodeUsage(usageCode, sandreCode)
    }
  }
}
