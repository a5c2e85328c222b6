/*
 * Reads, deletes and rewrites Campaign rows in the campagnes table through Anorm SQL on an
 * injected Play Database, keyed by codecampagne. Each method borrows its own connection, and only
 * delete groups its statements in one transaction.
 */
package dao.campaign

import javax.inject.Inject

import anorm._
import dao.campaign.itf.CampaignDao
import model.Campaign
import play.api.db.Database

class AnormCampaignDao @Inject() (implicit database: Database) extends CampaignDao {

  /**
   * Returns None when no row matches; singleOpt throws if more than one row shares this id.
   */
  override def findCampaignById(id: Double): Option[Campaign] = {
    database.withConnection { implicit c =>
      SQL"select * from campagnes where codecampagne = $id".as(
        Campaign.parser.singleOpt)
    }
  }

  override def delete(id: Double): Int = {
    // Returns only the campaigns row count from the last statement; a failure there rolls back the
    // site-link delete too.
    database.withTransaction { implicit c =>
      // Site links go first, then the campaign itself
      SQL"DELETE FROM campagnes_sites where codecampagne = $id".executeUpdate()
      SQL"DELETE FROM campagnes where codecampagne = $id".executeUpdate()
    }
  }

  /**
   * Writes every listed column, so an Option field holding None sets that column to NULL. Returns
   * the affected row count, 0 when the id matches nothing.
   */
  override def update(campaign: Campaign): Int = {
    database.withConnection { implicit c =>
      SQL"""UPDATE campagnes SET
                typedemande = ${campaign.requestType},
                contextecodification = ${campaign.codificationContext},
                libelle = ${campaign.name},
                datedebutapplication = ${campaign.beginningApplication},
                datefinapplication = ${campaign.endingApplication},
                referencemarche = ${campaign.marketRef},
                commentaire = ${campaign.comment},
                codeintervenant = ${campaign.contributorCode},
                nomcontact = ${campaign.contactName},
                codeprestataire = ${campaign.recipientCode},
                codepayeur = ${campaign.payerCode},
                codesupport = ${campaign.supportCode},
                codelisteparametres = ${campaign.parameterListCode},
                typecampagne = ${campaign.campaignType},
                bancarisationautorise = ${campaign.authorizedBancarisation},
                codecontact = ${campaign.contactCode},
                loginmaj = ${campaign.updateLogin},
                statut = ${campaign.statut},
                datemaj = ${campaign.updateDate.map(_.toDate)},
                codegestionnaire = ${campaign.administratorCode}
            WHERE codecampagne = ${campaign.id}""".executeUpdate()
    }
  }

}
