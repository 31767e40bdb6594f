/*
 * Screens and phases of the autoconfiguration UI, held in the controller's uiState.
 */
package app.engine;

public enum AutoconfigState2 {
  INIT,
  AUTO_INIT,
  ANIM_INIT,
  WAITING,
  MAN,
  MSISDN,
  PIN,
  AUTOPIN,
  PASSWORD,
  LOGIN,
  ERROR,
  USER_CONFIRMATION,
  NO_NETWORK,
  NEED_MOBILE_DATA,
  ROAMING_ERROR
}
