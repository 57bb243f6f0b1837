/* Stand-in for the game's native side (libgame.so): each callback that xapi makes logs its name
 * and arguments through android.util.Log under the tag "game", so that a run sees what the game
 * was told. */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_net_selroria_xapi_xapi_##name

static void say(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

static char *utf(JNIEnv *env, jstring s, char *buf, size_t size)
{
	const char *c;
	if (s == NULL) {
		snprintf(buf, size, "null");
		return buf;
	}
	c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

#define SAY(...) do { char out[2048]; snprintf(out, sizeof out, __VA_ARGS__); say(env, out); } while (0)

JNIEXPORT void JNICALL FN(nativeAlertCallback)(JNIEnv *env, jobject self, jint purpose)
{ SAY("nativeAlertCallback %d", purpose); }

JNIEXPORT void JNICALL FN(nativeAlertBatteryLow)(JNIEnv *env, jobject self)
{ SAY("nativeAlertBatteryLow"); }

JNIEXPORT void JNICALL FN(nativeShutdown)(JNIEnv *env, jobject self)
{ SAY("nativeShutdown"); }

JNIEXPORT jint JNICALL FN(nativeBackButton)(JNIEnv *env, jobject self)
{ SAY("nativeBackButton"); return 1; }

JNIEXPORT void JNICALL FN(nativeNotifyPushRegId)(JNIEnv *env, jobject self, jstring id)
{ char a[1024]; SAY("nativeNotifyPushRegId %s", utf(env, id, a, sizeof a)); }

JNIEXPORT void JNICALL FN(nativeBuyCallBack)(JNIEnv *env, jobject self, jstring id)
{ char a[1024]; SAY("nativeBuyCallBack %s", utf(env, id, a, sizeof a)); }

JNIEXPORT void JNICALL FN(nativeonBuyCancelCallBack)(JNIEnv *env, jobject self, jint channel, jstring id)
{ char a[1024]; SAY("nativeonBuyCancelCallBack %d %s", channel, utf(env, id, a, sizeof a)); }

JNIEXPORT void JNICALL FN(nativeonContinueCallBack)(JNIEnv *env, jobject self, jint item)
{ SAY("nativeonContinueCallBack %d", item); }

JNIEXPORT void JNICALL FN(onKakaoAuthChanged)(JNIEnv *env, jobject self, jint result, jstring access, jstring refresh, jint error)
{ char a[1024], b[1024]; SAY("onKakaoAuthChanged %d %s %s %d", result, utf(env, access, a, sizeof a), utf(env, refresh, b, sizeof b), error); }

JNIEXPORT void JNICALL FN(onKakaoLogout)(JNIEnv *env, jobject self, jint result, jint error)
{ SAY("onKakaoLogout %d %d", result, error); }

JNIEXPORT void JNICALL FN(onKakaoUnregister)(JNIEnv *env, jobject self, jint result, jint error)
{ SAY("onKakaoUnregister %d %d", result, error); }

JNIEXPORT void JNICALL FN(onKakaoLocalUser)(JNIEnv *env, jobject self, jint result, jstring user, jint error)
{ char a[1024]; SAY("onKakaoLocalUser %d %s %d", result, utf(env, user, a, sizeof a), error); }

JNIEXPORT void JNICALL FN(onKakaoLocalUid)(JNIEnv *env, jobject self, jstring uid)
{ char a[1024]; SAY("onKakaoLocalUid %s", utf(env, uid, a, sizeof a)); }

JNIEXPORT void JNICALL FN(onKakaoFriends)(JNIEnv *env, jobject self, jint result, jstring friends, jint error)
{ char a[1024]; SAY("onKakaoFriends %d %s %d", result, utf(env, friends, a, sizeof a), error); }
