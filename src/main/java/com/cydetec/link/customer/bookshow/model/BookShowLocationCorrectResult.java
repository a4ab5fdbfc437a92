package com.cydetec.link.customer.bookshow.model;

public class BookShowLocationCorrectResult {
  //house code
  public long houseCode;
  //bookshow detail id
  public long dkId;
  //correct status
  public int correctStatus;
  //扫码人
  public long scanUserId;
  public String title;
  public String content;

}
