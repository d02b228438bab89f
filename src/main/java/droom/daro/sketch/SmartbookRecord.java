package droom.daro.sketch;

import java.io.Serializable;

/**
 * Reading-progress record for one user, content type, book and round.
 */
public class SmartbookRecord implements Serializable {

  public String examId;
  public int localPrimaryKey;
  public int lastPage;
  public int userId;
  public String contentType;
  public String bookId;
  public String roundId;
  
  /**
   * Constructor of SmartbookRecord.
   * @param userId
   * @param contentType
   * @param bookId
   * @param roundId
   */
  public SmartbookRecord(int userId, String contentType, String bookId, String roundId) {
    // -1 means the record has no local key assigned yet.
    this.localPrimaryKey = -1;
    this.userId = userId;
    this.contentType = contentType;
    this.bookId = bookId;
    this.roundId = roundId;
    // Starts at page 0; examId stays null until setExamId is called.
    this.lastPage = 0;
  }
  
  /**
   * Get bookId field.
   * @return bookId
   */
  public String getBookId() {
    return bookId;
  }
  
  /**
   * Get contentType field.
   * @return contentType
   */
  public String getContentType() {
    return contentType;
  }
  
  /**
   * Get examId field.
   * @return examId
   */
  public String getExamId() {
    return examId;
  }
  
  /**
   * Get lastPage field.
   * @return lastPage
   */
  public int getLastPage() {
    return lastPage;
  }
  
  /**
   * Get localPrimaryKey field.
   * @return localPrimaryKey
   */
  public int getLocalPrimaryKey() {
    return localPrimaryKey;
  }

  /**
   * Round this record belongs to, as passed to the constructor or setRoundId.
   */
  public String getRoundId() {
    return roundId;
  }

  /**
   * Get userId field.
   * @return userId
   */
  public int getUserId() {
    return userId;
  }
  
  /**
   * Set examId field.
   * @param examId
   */
  public void setExamId(String examId) {
    this.examId = examId;
  }

  /**
   * Set lastPage field.
   * @param lastPage
   */
  public void setLastPage(int lastPage) {
    this.lastPage = lastPage;
  }

  /**
   * Set localPrimaryKey field.
   * @param localPrimaryKey
   */
  public void setLocalPrimaryKey(int localPrimaryKey) {
    this.localPrimaryKey = localPrimaryKey;
  }

  /**
   * Replaces the round set by the constructor.
   */
  public void setRoundId(String roundId) {
    this.roundId = roundId;
  }

  /**
   * Lists every field for logging; the prefix text differs from this class name.
   */
  @Override
  public String toString() {
    return "YPTSmartbookVO{" +
            "userId=" + userId +
            ", contentType='" + contentType + '\'' +
            ", bookId='" + bookId + '\'' +
            ", examId='" + examId + '\'' +
            ", localPrimaryKey=" + localPrimaryKey +
            ", roundId='" + roundId + '\'' +
            ", lastPage=" + lastPage +
            '}';
  }

}
