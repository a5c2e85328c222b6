/*
 * Carries every column of a campaign row as one value, built by parser, which reads twenty-one
 * columns in order and maps them into the case class. Only codecampagne is required. Every other
 * column is an Option, so a null gives None rather than a parse failure. The application dates
 * stay strings in their stored form, while datemaj becomes a Joda DateTime.
 */
package model

import anorm.SqlParser.get
import anorm.{RowParser, ~}
import org.joda.time.DateTime

/**
 * Field and column names do not line up one to one: recipientCode comes from codeprestataire and
 * administratorCode from codegestionnaire.
 */
case class Campaign(id: Double, requestType: Option[String], codificationContext: Option[String], name: Option[String],
                    beginningApplication: Option[String], endingApplication: Option[String], marketRef: Option[String], comment: Option[String],
                    contributorCode: Option[String], contactName: Option[String], recipientCode: Option[String], payerCode: Option[String],
                    supportCode: Option[String], parameterListCode: Option[String], campaignType: Option[Int],
                    authorizedBancarisation: Option[String], contactCode: Option[Int], updateLogin: Option[String], statut: Option[Int], updateDate: Option[DateTime], administratorCode: Option[Int])

object Campaign {
  val parser: RowParser[Campaign] = {
    get[Double]("codecampagne") ~
      get[Option[String]]("typedemande") ~
      get[Option[String]]("contextecodification") ~
      get[Option[String]]("libelle") ~
      get[Option[String]]("datedebutapplication") ~
      get[Option[String]]("datefinapplication") ~
      get[Option[String]]("referencemarche") ~
      get[Option[String]]("commentaire") ~
      get[Option[String]]("codeintervenant") ~
      get[Option[String]]("nomcontact") ~
      get[Option[String]]("codeprestataire") ~
      get[Option[String]]("codepayeur") ~
      get[Option[String]]("codesupport") ~
      get[Option[String]]("codelisteparametres") ~
      get[Option[Int]]("typecampagne") ~
      get[Option[String]]("bancarisationautorise") ~
      get[Option[Int]]("codecontact") ~
      get[Option[String]]("loginmaj") ~
      get[Option[Int]]("statut") ~
      get[Option[DateTime]]("datemaj") ~
      get[Option[Int]]("codegestionnaire") map {
      // The pattern binds each ~ step in the same order as the gets above. Swapping two columns of
      // the same type would still compile but swap the fields, so this order must follow the case
      // class.
      case id ~ requestType ~ codificationContext ~ name ~ beginningApplication ~ endingApplication ~ marketRef ~ comment ~
        contributorCode ~ contactName ~ recipientCode ~ payerCode ~ supportCode ~ parameterListCode ~ campaignType ~
        authorizedBancarisation ~ contactCode ~ updateLogin ~ statut ~ updateDate ~ administratorCode =>
        Campaign(id, requestType, codificationContext, name, beginningApplication, endingApplication, marketRef, comment,
          contributorCode, contactName, recipientCode, payerCode, supportCode, parameterListCode, campaignType,
          authorizedBancarisation, contactCode, updateLogin, statut, updateDate, administratorCode)
    }
  }
}
