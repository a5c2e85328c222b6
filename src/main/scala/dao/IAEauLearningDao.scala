/*
 * Declares reading, creating and updating learning records for a station; Guice binds it to
 * AnormIAEauLearningDao by default.
 */
package dao

import com.google.inject.ImplementedBy
import model.IAEauLearning

@ImplementedBy(classOf[AnormIAEauLearningDao])
trait IAEauLearningDao {
  def getLearning(typeStation: Int, idStation: Int) : Seq[IAEauLearning]
  def createLearning(learning: IAEauLearning) : Int
  def updateLearning(learning: IAEauLearning) : Int
}
