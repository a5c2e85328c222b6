/*
 * Declares station-contributor link lookups for piezometers, rain gauges, quality stations and
 * hydrometric stations, each filtered by a contributor type code; Guice binds it to
 * AnormReferencialDao by default.
 */
package dao

import com.google.inject.ImplementedBy
import domain.referencial.StationContributorLink

@ImplementedBy(classOf[AnormReferencialDao])
trait ReferencialDao {
  def getPiezometerContributors(contributorType: Int): Seq[StationContributorLink]

  def getPluviometerContributors(contributorType: Int): Seq[StationContributorLink]

  def getQualitometerContributors(contributorType: Int): Seq[StationContributorLink]

  def getHydrometerContributors(contributorType: Int): Seq[StationContributorLink]
}
