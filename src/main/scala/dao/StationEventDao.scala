/*
 * Monitored station events, either all or for one login; Guice defaults to AnormStationEventDao.
 */
package dao

import com.google.inject.ImplementedBy
import model.StationEvent

@ImplementedBy(classOf[AnormStationEventDao])
trait StationEventDao {
  def getAllMonitored(): Seq[StationEvent]

  def getMonitoredByUser(login: String): Seq[StationEvent]
}
