/*
 * Stands in for the native key library libseltadex_auth.so behind com.lanvatra.oauth.OAuthHelper,
 * which is not in the project: it loads and holds no key, so the getters return null and the
 * app's own "unofficial copy" notice shows. Built by the pom for the JVM that hosts the app.
 */
#include <stddef.h>

void Java_com_lanvatra_oauth_OAuthHelper_initAuthConsumer(void *env, void *cls, void *context) {
}

void *Java_com_lanvatra_oauth_OAuthHelper_getAuthConsumerKey(void *env, void *cls) {
	return NULL;
}

void *Java_com_lanvatra_oauth_OAuthHelper_getAuthConsumerSecret(void *env, void *cls) {
	return NULL;
}
