/*
 * Page kinds that the setup fragments check to decide what to show and which inputs apply.
 */
package app.setup;

public enum PageMode {
	WAITING,
	ERROR,
	MSISDN,
	PIN,
	PASSWORD,
	MANUAL_CFG,
	TUTORIAL,
	SPLASH,
	ANIMATION,
	LOGIN,
	WAITING_TERMS_AND_CONDITIONS,
	TERMS_AND_CONDITIONS
}
