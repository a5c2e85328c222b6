/*
 * Station lookups, either all or per watershed code; Guice defaults to AnormStationDao.
 */
package dao

import com.google.inject.ImplementedBy
import model.Station
@ImplementedBy(classOf[AnormStationDao])
trait StationDao {

def getAll(): Seq[Station]

  def getByWatershed(id: String) : Seq[Station]
}
