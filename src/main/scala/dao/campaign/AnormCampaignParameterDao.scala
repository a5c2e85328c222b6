/*
 * Stores and reads rows of campagnes_parametres, keyed by campaign code plus parameter code,
 * through Anorm over the injected Play Database. Each method borrows a connection for a single
 * statement and hands it back when the block ends, so the methods share no state and need no set
 * call order. Reads map rows through CampaignParameter.parser, and writes return the affected-row
 * count from executeUpdate.
 */
package dao.campaign

import javax.inject.Inject

import dao.campaign.itf.CampaignParameterDao
import model.CampaignParameter
import play.api.db.Database

/**
 *
 * Anorm implementation of CampaignParameterDao.
 *
 */
class AnormCampaignParameterDao @Inject() (implicit database: Database) extends CampaignParameterDao {

  import anorm._

  override def getCampaignParameters(id: Double): Seq[CampaignParameter] = {
    database.withConnection { implicit c =>
      // Values in the SQL interpolator are sent as bound parameters rather than spliced into the
      // text, and a campaign with no rows gives an empty Seq.
      SQL"""select * from campagnes_parametres where codecampagne = $id""".
        as(CampaignParameter.parser.*)
    }
  }

  override def getCampaignParameter(idCampaign: Double, parameterCode: String): Option[CampaignParameter] = {
    database.withConnection { implicit c =>
      // singleOpt yields None when no row matches and fails if the pair matches more than one row.
      SQL"""select * from campagnes_parametres where codecampagne = $idCampaign and codeparametre = $parameterCode""".
        as(CampaignParameter.parser.singleOpt)
    }
  }

  override def create(campaignParameter: CampaignParameter) = {
    database.withConnection { implicit c =>
      SQL"""INSERT INTO campagnes_parametres(codecampagne, codeparametre, codeunite, codelieu,
                   codefraction, codesupport, frequence)
           VALUES (
           ${campaignParameter.campaignId},
           ${campaignParameter.parameterCode},
           ${campaignParameter.unitCode},
           ${campaignParameter.placeCode},
           ${campaignParameter.fractionCode},
           ${campaignParameter.supportCode},
           ${campaignParameter.frequence})""".executeUpdate()
    }
  }

  /**
   * The two key columns appear only in the WHERE clause, so they cannot be changed here, and a
   * missing row gives 0.
   */
  override def update(campaignParameter: CampaignParameter): Int = {
    database.withConnection { implicit c =>
      SQL"""UPDATE campagnes_parametres SET
           codeunite = ${campaignParameter.unitCode},
           codelieu = ${campaignParameter.placeCode},
           codefraction = ${campaignParameter.fractionCode},
           codesupport = ${campaignParameter.supportCode},
           frequence = ${campaignParameter.frequence}
        WHERE codecampagne = ${campaignParameter.campaignId}
        and codeparametre = ${campaignParameter.parameterCode}""".executeUpdate()
    }
  }

  /**
   * Removes every parameter of the campaign, returning 0 when it had none.
   */
  override def deleteAll(idCampaign: Double): Int = {
    database.withConnection { implicit c =>
      SQL"""delete from campagnes_parametres
        WHERE codecampagne = $idCampaign""".executeUpdate()
    }
  }

  override def delete(idCampaign: Double, parameterCode: String): Int = {
    database.withConnection { implicit c =>
      SQL"""delete from campagnes_parametres
      WHERE codecampagne = $idCampaign AND codeparametre = $parameterCode""".executeUpdate()
    }
  }
}
