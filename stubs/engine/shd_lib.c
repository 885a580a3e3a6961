/*
 * Stand-in for the game's native engine (libshd_lib.so): the natives of DGunsFSub and
 * shdGLRenderer. It draws nothing; it only keeps what the Java side hands it in shd_rec, which
 * SndNvIf.NvTest (libjava_sndif.so) reads back.
 */
#include <jni.h>

/*
 * 0-3 last parameter of messages 0-3, 4 global inits, 5 first letter of the language,
 * 6 inits, 7 hot starts, 8 surfaces created, 9 hot_start at the last one, 10-11 screen size,
 * 12-19 the last frame's inputs, 20 command lists fetched, 21 frames drawn, 22 messages.
 */
int shd_rec[32];

JNIEXPORT void JNICALL Java_jp_elritec_DGunsF_DGunsFSub_shdAdGlobalInit(JNIEnv *env, jclass cls, jstring lang)
{
    const char *s = (*env)->GetStringUTFChars(env, lang, NULL);
    shd_rec[4]++;
    shd_rec[5] = s[0];
    (*env)->ReleaseStringUTFChars(env, lang, s);
}

JNIEXPORT void JNICALL Java_jp_elritec_DGunsF_DGunsFSub_shdAdInit(JNIEnv *env, jclass cls, jstring dpath, jstring extPath)
{
    shd_rec[6]++;
}

JNIEXPORT void JNICALL Java_jp_elritec_DGunsF_DGunsFSub_shdAdHotstart(JNIEnv *env, jclass cls)
{
    shd_rec[7]++;
}

JNIEXPORT void JNICALL Java_jp_elritec_DGunsF_shdGLRenderer_onNdkSurfaceCreated(JNIEnv *env, jobject obj, jstring dir_path, jint hot_start)
{
    shd_rec[8]++;
    shd_rec[9] = hot_start;
}

JNIEXPORT void JNICALL Java_jp_elritec_DGunsF_shdGLRenderer_onNdkSurfaceChanged(JNIEnv *env, jobject obj, jint width, jint height)
{
    shd_rec[10] = width;
    shd_rec[11] = height;
}

JNIEXPORT void JNICALL Java_jp_elritec_DGunsF_shdGLRenderer_onNdkDrawFrame(JNIEnv *env, jobject obj, jint winfcs, jint key,
        jint tap_typ0, jint tappos_x0, jint tappos_y0, jint tap_typ1, jint tappos_x1, jint tappos_y1)
{
    jint in[8] = { winfcs, key, tap_typ0, tappos_x0, tappos_y0, tap_typ1, tappos_x1, tappos_y1 };
    for (int i = 0; i < 8; i++) shd_rec[12 + i] = in[i];
    shd_rec[21]++;
}
