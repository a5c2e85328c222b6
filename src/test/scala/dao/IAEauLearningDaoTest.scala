/*
 * Stores three learnings through IAEauLearningDao and checks two things: reads filter by station
 * type and code, and updates reach only the row matching all three keys.
 */
package dao

import model.IAEauLearning
import org.junit.Assert._
import org.junit.Test

class IAEauLearningDaoTest extends DaoTest {

  @Test def storeAndReadTheLearningsOfAStation(): Unit = {
    val learnings = dao[IAEauLearningDao]
    val arima = IAEauLearning(1, 20, "ARIMA", """{"p": 1}""")
    val lstm = IAEauLearning(1, 20, "LSTM", """{"layers": 2}""")
    assertEquals(1, learnings.createLearning(arima))
    assertEquals(1, learnings.createLearning(lstm))
    // The same station code under type 3 must not appear in the read for type 1.
    val otherType = arima.copy(typeStation = 3)
    assertEquals(1, learnings.createLearning(otherType))
    assertEquals(Set(arima, lstm), learnings.getLearning(1, 20).toSet)

    assertEquals(1, learnings.updateLearning(arima.copy(learning = """{"p": 2}""")))
    assertEquals(Set(arima.copy(learning = """{"p": 2}"""), lstm), learnings.getLearning(1, 20).toSet)
    assertEquals(Seq(otherType), learnings.getLearning(3, 20))
    // No GRU row exists, so the update changes 0 rows and inserts nothing.
    assertEquals(0, learnings.updateLearning(arima.copy(typeModel = "GRU")))
  }
}
