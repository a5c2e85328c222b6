/*
 * Declares lookup, update and delete of a campaign by its numeric id; Guice injects
 * AnormCampaignDao unless another binding is given.
 */
package dao.campaign.itf

import com.google.inject.ImplementedBy
import dao.campaign.AnormCampaignDao
import model.Campaign

@ImplementedBy(classOf[AnormCampaignDao])
trait CampaignDao {
  def findCampaignById(id: Double): Option[Campaign]

  def update(campaign: Campaign): Int

  def delete(id: Double): Int
}
