/**
 * native-lib: the content server's addresses for MyappClass. Every address is the server's base
 * address, from the Java system property "videostatus.server" (default http://localhost:8229), plus
 * a fixed path; the request word comes from "videostatus.requestword" (default "bitsdata").
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, fallback));
}

/** The server's address without its trailing "/", then path, which starts and ends with "/". */
static jstring address(JNIEnv *env, const char *path) {
    jstring server = setting(env, "videostatus.server", "http://localhost:8229");
    const char *chars = (*env)->GetStringUTFChars(env, server, NULL);
    char url[1024];
    size_t length = strlen(chars);
    if (length > 0 && chars[length - 1] == '/') {
        length--;
    }
    snprintf(url, sizeof url, "%.*s%s", (int) length, chars, path);
    (*env)->ReleaseStringUTFChars(env, server, chars);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL
Java_caltelin_master_videostatus_MyappClass_stringFromJNIgetvideocatdata(JNIEnv *env, jobject thiz) {
    return address(env, "/app/");
}

JNIEXPORT jstring JNICALL
Java_caltelin_master_videostatus_MyappClass_stringFromJNIstore(JNIEnv *env, jobject thiz) {
    return address(env, "/token/");
}

JNIEXPORT jstring JNICALL
Java_caltelin_master_videostatus_MyappClass_stringFromJNIsplash(JNIEnv *env, jobject thiz) {
    return address(env, "/ads/splash/");
}

JNIEXPORT jstring JNICALL
Java_caltelin_master_videostatus_MyappClass_stringFromJNIexit(JNIEnv *env, jobject thiz) {
    return address(env, "/ads/exit/");
}

JNIEXPORT jstring JNICALL
Java_caltelin_master_videostatus_MyappClass_stringFromJNIcustome(JNIEnv *env, jobject thiz) {
    return address(env, "/ads/custom/");
}

JNIEXPORT jstring JNICALL
Java_caltelin_master_videostatus_MyappClass_stringFromJNIforgetdatarequestword(JNIEnv *env, jobject thiz) {
    return setting(env, "videostatus.requestword", "bitsdata");
}
