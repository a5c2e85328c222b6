package util

object AbstractDao {

  /**
   * The query of the rows whose column equals the parameter of the same name, bound with .on.
   */
  def findBy(table: String, column: String): String = s"select * from $table where $column = {$column}"
}
