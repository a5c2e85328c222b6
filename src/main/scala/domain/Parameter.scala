/*
 * Holds a parameter's code and name, read from JSON objects with "code" and "name" keys by the
 * macro-derived Reads.
 */
package domain

import play.api.libs.json.{Json, Reads}

case class Parameter(code: String, name: String)

object Parameter {
  implicit val reads: Reads[Parameter] = Json.reads[Parameter]
}
