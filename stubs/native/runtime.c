/*
 * Stand-in for the protector runtime's native library, which is not to be had. It gives the
 * native methods that the Java code calls, so that the project's code can run; it decodes no
 * hidden string. StringDecoder.a(int) hands back a placeholder made from its number.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_lorvolin_StringDecoder_a__I(JNIEnv *env, jclass cls, jint id) {
    char text[24];
    snprintf(text, sizeof text, "str%u", (unsigned) id);
    return (*env)->NewStringUTF(env, text);
}

/* The class set-up hook: nothing to set up here. */
JNIEXPORT void JNICALL Java_lorvolin_StringDecoder_a__Ljava_lang_Class_2I(JNIEnv *env, jclass cls, jclass clazz, jint factory) {
}

JNIEXPORT void JNICALL Java_lorvolin_NativeBootstrap_c(JNIEnv *env, jclass cls, jobject app) {
}

/* The local ServiceContract that the binder holds under ServiceContract's class name, else a DefaultBinder. */
JNIEXPORT jobject JNICALL Java_lorvolin_ServiceStub_a(JNIEnv *env, jclass cls, jobject binder) {
    jclass contract = (*env)->FindClass(env, "lorvolin/ServiceContract");
    if (binder != NULL) {
        jclass binderClass = (*env)->FindClass(env, "android/os/IBinder");
        jmethodID query = (*env)->GetMethodID(env, binderClass, "queryLocalInterface",
                                              "(Ljava/lang/String;)Landroid/os/IInterface;");
        jobject local = (*env)->CallObjectMethod(env, binder, query,
                                                 (*env)->NewStringUTF(env, "lorvolin.ServiceContract"));
        if ((*env)->ExceptionCheck(env)) return NULL;
        if (local != NULL && (*env)->IsInstanceOf(env, local, contract)) return local;
    }
    jclass fallback = (*env)->FindClass(env, "lorvolin/DefaultBinder");
    return (*env)->NewObject(env, fallback, (*env)->GetMethodID(env, fallback, "<init>", "()V"));
}

JNIEXPORT jint JNICALL Java_lorvolin_ServiceBridge_d(JNIEnv *env, jobject self) { return 1; }

JNIEXPORT jint JNICALL Java_lorvolin_ServiceBridge_b(JNIEnv *env, jobject self) { return 2; }

JNIEXPORT jboolean JNICALL Java_lorvolin_ServiceBridge_c(JNIEnv *env, jobject self) { return JNI_TRUE; }

JNIEXPORT jint JNICALL Java_lorvolin_ServiceBridge_a__(JNIEnv *env, jobject self) { return 3; }

JNIEXPORT void JNICALL Java_lorvolin_BridgeServiceConnection_a(JNIEnv *env, jobject self, jobject contract) {
}

JNIEXPORT void JNICALL Java_lorvolin_ReceiverBridge_a(JNIEnv *env, jobject self, jobject context, jobject intent) {
}

JNIEXPORT void JNICALL Java_lorvolin_DisplayEventBridge_a(JNIEnv *env, jclass cls, jint id) {
}

JNIEXPORT void JNICALL Java_lorvolin_DisplayEventBridge_b(JNIEnv *env, jclass cls, jint id) {
}

JNIEXPORT void JNICALL Java_lorvolin_DisplayEventBridge_c(JNIEnv *env, jclass cls, jint id) {
}
