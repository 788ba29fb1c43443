/*
 * Immutable holder of three strings and a RecordDetail, each set once by the constructor and
 * exposed as a public final field.
 */
package app.model;

public final class RecordHolder {
  public final String first;

  public final String second;

  public final String third;

  public final RecordDetail payload;

  public RecordHolder(String first, String second, String third, RecordDetail payload) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.payload = payload;
  }
}
