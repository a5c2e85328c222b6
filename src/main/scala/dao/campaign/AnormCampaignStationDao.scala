/*
 * Reads and writes the rows that link stations to campaigns, with Anorm SQL over a Play database.
 * It also reads campaigns of type 1, a station's piezometer row and a count of a station's events
 * for a campaign. Every method opens its own connection. Only insert uses a transaction, which
 * lets it replace a campaign's whole station list at once.
 */
package dao.campaign

import javax.inject.Inject

import dao.campaign.itf.CampaignStationDao
import domain.PiezometerCampaign
import model.{CampaignStation, PrevisionalVisitNumber, VisitNumberInProgress}
import play.api.db.Database

/**
 * The Database is injected implicitly, and each method borrows a connection from it for a single
 * call.
 */
class AnormCampaignStationDao @Inject() (implicit database:Database) extends CampaignStationDao {
  import anorm._

  /**
   * Returns every link row for the campaign, or an empty Seq when it has none.
   */
  override def getCampaignStations(id: Double): Seq[CampaignStation] = database.withConnection { implicit c =>
    SQL"select * from campagnes_sites where codecampagne = $id".as(CampaignStation.parser.*)
  }

  /**
   * Takes no id and does not read campagnes_sites; it returns all campaigns whose typecampagne is
   * 1.
   */
  override def getCampaignsStations(): Seq[PiezometerCampaign] = database.withConnection { implicit c =>
    SQL"SELECT * FROM campagnes WHERE typecampagne = 1".as(PiezometerCampaign.parser.*)
  }

  /**
   * singleOpt gives None when no row matches and fails when more than one matches.
   */
  override def getCampaignStation(idCampaign: Double, idStation: Double): Option[CampaignStation] = database.withConnection { implicit c =>
    SQL"select * from campagnes_sites where codecampagne = $idCampaign and codesite = $idStation".as(CampaignStation.parser.singleOpt)
  }

  /**
   * Deletes the campaign's rows and then inserts the given ones, all in one transaction, so a
   * failed insert also undoes the delete. idCampaign only picks the rows to delete; each inserted
   * row takes its own campaignId. An empty Seq leaves the campaign with no rows and returns 0.
   */
  override def insert(idCampaign:Double, campaignStations: Seq[CampaignStation]): Int = database.withTransaction { implicit c =>
    SQL"DELETE FROM campagnes_sites where codecampagne=$idCampaign".executeUpdate()
    // Sums the insert counts, leaving out the deleted rows: three stations give 3. A visitDate of
    // None is stored as null.
    campaignStations.foldLeft[Int](0){ (acc, campaignStation) =>
      acc + SQL"""INSERT INTO campagnes_sites(codecampagne,codesite,ordrepassage,datepassage,acces,telcontact,afaire)
                      VALUES(
                        ${campaignStation.campaignId},
                        ${campaignStation.stationId},
                        ${campaignStation.visitOrder},
                        ${campaignStation.visitDate.map(_.toDate)},
                        ${campaignStation.access},
                        ${campaignStation.contactPhone},
                        ${campaignStation.todo}
              )""".executeUpdate()
    }
  }

  /**
   * Inserts one row outside any transaction and returns the number of rows written.
   */
  override def create(campaignStation: CampaignStation) : Int = database.withConnection { implicit c =>
    SQL"""INSERT INTO campagnes_sites(codecampagne,codesite,ordrepassage,datepassage,acces,telcontact,afaire)
           VALUES (
           ${campaignStation.campaignId},
           ${campaignStation.stationId},
           ${campaignStation.visitOrder},
           ${campaignStation.visitDate.map(_.toDate)},
           ${campaignStation.access},
           ${campaignStation.contactPhone},
           ${campaignStation.todo})""".executeUpdate()
  }

  /**
   * Matches the row on campaignId and stationId, so those two keys cannot be changed here. Returns
   * 0 when no row matches.
   */
  override def update(campaignStation: CampaignStation) : Int = database.withConnection { implicit c =>
    SQL"""UPDATE campagnes_sites SET
           ordrepassage = ${campaignStation.visitOrder},
           datepassage = ${campaignStation.visitDate.map(_.toDate)},
           acces = ${campaignStation.access},
           telcontact = ${campaignStation.contactPhone},
           afaire = ${campaignStation.todo}
        WHERE codecampagne = ${campaignStation.campaignId}
        and codesite = ${campaignStation.stationId}""".executeUpdate()
  }

  /**
   * Returns how many of the campaign's rows were removed.
   */
  override def deleteAll(idCampaign:Double) : Int = database.withConnection { implicit c =>
      SQL"""delete from campagnes_sites
        WHERE codecampagne = $idCampaign""".executeUpdate()
  }

  /**
   * Returns 0 when the pair is not linked.
   */
  override def delete(idCampaign:Double,idStation:Double) : Int = database.withConnection { implicit c =>
    SQL"""delete from campagnes_sites
      WHERE codecampagne = $idCampaign AND codesite = $idStation""".executeUpdate()
  }

  /**
   * Reads the station's piezometres row into PrevisionalVisitNumber, or returns None if the
   * station has no row.
   */
  override def countPrevisionalVisitNumberByStation(idStation: Int): Option[PrevisionalVisitNumber] = database.withConnection { implicit c =>
    SQL"SELECT * FROM piezometres WHERE codepiezometre = $idStation".as(PrevisionalVisitNumber.parser.singleOpt)
  }

  // Counts the station's events of the campaign's request type since the campaign's start date
  override def countVisitNumberInProgressByStation(idCampaign:Double ,idStation: Int): Option[VisitNumberInProgress] = database.withConnection { implicit c =>
    // Events with a null campaign count too. The start date is parsed as DD/MM/YYYY. The event
    // type must equal the codes_sandre mnemonic in the EVENEMENTS field whose code is the
    // campaign's typedemande. Grouping gives at most one row, so having no events yields None, not
    // a count of 0.
    SQL"""SELECT count(codepiezometre) as visitNumber, codepiezometre FROM evenements WHERE
                    (codecampagne ISNULL OR codecampagne = $idCampaign) AND codepiezometre = $idStation
                    AND dateevenement >= (
                        SELECT to_date(datedebutapplication, 'DD/MM/YYYY') from campagnes WHERE codecampagne = $idCampaign)
                    AND type = (SELECT cs.mnemonique FROM codes_sandre cs, campagnes ca
                    WHERE cs.code = CAST(ca.typedemande AS INT)
                    AND cs.champ = 'EVENEMENTS' AND cs.code = CAST(ca.typedemande AS INT)
                    AND codecampagne = $idCampaign)
                    GROUP BY codepiezometre""".as(VisitNumberInProgress.parser.singleOpt)
  }

}
