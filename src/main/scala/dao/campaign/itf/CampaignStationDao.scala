/*
 * Declares reads and writes of the stations attached to campaigns, addressed by campaign id alone
 * or with a station id, plus per-station visit counts; Guice injects AnormCampaignStationDao
 * unless another binding is given.
 */
package dao.campaign.itf

import com.google.inject.ImplementedBy
import dao.campaign.AnormCampaignStationDao
import domain.PiezometerCampaign
import model.{CampaignStation, PrevisionalVisitNumber, VisitNumberInProgress}

@ImplementedBy(classOf[AnormCampaignStationDao])
trait CampaignStationDao {
  def getCampaignStations(id: Double): Seq[CampaignStation]

  def getCampaignsStations(): Seq[PiezometerCampaign]

  def getCampaignStation(idCampaign: Double, idStation: Double): Option[CampaignStation]

  def create(campaignStation: CampaignStation): Int

  def update(campaignStation: CampaignStation): Int

  def deleteAll(idCampaign: Double): Int

  def delete(idCampaign: Double, idStation: Double): Int

  def insert(idCampaign: Double, campaignStations: Seq[CampaignStation]): Int

  /**
   * Takes only a station id, unlike the in-progress count below, which also needs the campaign id.
   */
  def countPrevisionalVisitNumberByStation(idStation: Int): Option[PrevisionalVisitNumber]

  def countVisitNumberInProgressByStation(idCampaign: Double, idStation: Int): Option[VisitNumberInProgress]
}
