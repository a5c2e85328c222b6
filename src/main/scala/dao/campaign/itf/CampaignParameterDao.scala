/*
 * Declares reads and writes of campaign parameters, addressed either by campaign id alone or by
 * campaign id together with a parameter code; Guice injects AnormCampaignParameterDao unless bound
 * otherwise.
 */
package dao.campaign.itf

import com.google.inject.ImplementedBy
import dao.campaign.AnormCampaignParameterDao
import model.CampaignParameter

@ImplementedBy(classOf[AnormCampaignParameterDao])
trait CampaignParameterDao {
  def getCampaignParameters(id: Double): Seq[CampaignParameter]

  def getCampaignParameter(idCampaign: Double, parameterCode: String): Option[CampaignParameter]

  def create(campaignParameter: CampaignParameter): Int

  def update(campaignParameter: CampaignParameter): Int

  def deleteAll(idCampaign: Double): Int

  def delete(idCampaign: Double, parameterCode: String): Int
}
