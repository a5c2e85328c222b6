/*
 * Converts campaign parameters between database rows, JSON and API input. Rows are parsed by
 * column name into the case class, and JSON bodies are read either into campaign id and parameter
 * code keys or into an id, code and input record. toCampaignParameter then joins those keys with
 * the input's optional fields.
 */
package model

import anorm.SqlParser.get
import anorm.~
import anorm.RowParser
import model.input.CampaignParameterInput
import play.api.libs.functional.syntax._
import play.api.libs.json._
import ai.x.play.json.Jsonx
import ai.x.play.json.Encoders.encoder

case class CampaignParameter(campaignId: Double,
                        parameterCode: String,
                        unitCode: Option[String],
                        placeCode: Option[String],
                        fractionCode: Option[String],
                        supportCode: Option[String],
                        frequence: Option[String]
                       )

object CampaignParameter {
  def toCampaignParameter(idCampaign: Double, parameterCode: String, campaignParameterInput: CampaignParameterInput): CampaignParameter = {
    CampaignParameter(idCampaign, parameterCode, campaignParameterInput.unitCode, campaignParameterInput.placeCode, campaignParameterInput.fractionCode, campaignParameterInput.supportCode, campaignParameterInput.frequence)
  }

  /**
   * Columns are matched by name; null values in the five optional columns become None, while
   * codecampagne and codeparametre must be non-null.
   */
  val parser: RowParser[CampaignParameter] = {
    get[Double]("codecampagne") ~
      get[String]("codeparametre") ~
      get[Option[String]]("codeunite") ~
      get[Option[String]]("codelieu") ~
      get[Option[String]]("codefraction") ~
      get[Option[String]]("codesupport") ~
      get[Option[String]]("frequence") map {
      case campaignId ~ parameterCode ~ unitCode ~ placeCode ~ fractionCode ~ supportCode ~ frequence =>
        CampaignParameter(campaignId, parameterCode, unitCode, placeCode, fractionCode, supportCode, frequence)
    }
  }

  val idReads: Reads[Double] = (JsPath \ "campaignId").read[Double]
  /**
   * Both paths are read together, so a body missing both keys reports both errors.
   */
  val idsReads: Reads[(Double, String)] = (
    (JsPath \ "campaignId").read[Double] and
      (JsPath \ "parameterCode").read[String]
    ).tupled

  implicit val campaignParameterFormat: Format[CampaignParameter] = Jsonx.formatCaseClass[CampaignParameter]

  /**
   * campaignId is read as Int here but as Double elsewhere; toCampaignParameter accepts the Int by
   * numeric widening.
   */
  val campaignParameterInputRead: Reads[(Int, String, CampaignParameterInput)] = (
    (JsPath \ "campaignId").read[Int] and
      (JsPath \ "parameterCode").read[String] and
      (JsPath \ "campaignParameter").read[CampaignParameterInput](CampaignParameterInput.campaignParameterInputFormat)
    ).tupled
}
