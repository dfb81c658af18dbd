package com.ixletia.eslite.model;

/**
 * 遊戲
 *
 */

public class GameReportResponse extends BackendResponse {

}
