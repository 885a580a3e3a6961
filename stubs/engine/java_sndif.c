/*
 * Stand-in for the game engine's sound interface (libjava_sndif.so): the natives of SndNvIf.
 * Its command list holds only its length ({1}). It shares shd_rec with libshd_lib.so.
 */
#include <jni.h>

extern int shd_rec[32];

JNIEXPORT jint JNICALL Java_jp_elritec_DGunsF_SndNvIf_NvSendMsg(JNIEnv *env, jclass cls, jint msg, jint prm)
{
    if (msg < 0 || msg > 3) return -1;
    shd_rec[msg] = prm;
    shd_rec[22]++;
    return 0;
}

JNIEXPORT jintArray JNICALL Java_jp_elritec_DGunsF_SndNvIf_NvGetCmdListNum(JNIEnv *env, jclass cls)
{
    jint len = 1;
    jintArray list = (*env)->NewIntArray(env, 1);
    (*env)->SetIntArrayRegion(env, list, 0, 1, &len);
    shd_rec[20]++;
    return list;
}

JNIEXPORT jint JNICALL Java_jp_elritec_DGunsF_SndNvIf_NvInitCmdLst(JNIEnv *env, jclass cls)
{
    return 0;
}

/* NvTest(slot, 0): what the engine keeps in that slot of shd_rec. */
JNIEXPORT jint JNICALL Java_jp_elritec_DGunsF_SndNvIf_NvTest(JNIEnv *env, jclass cls, jint mode, jint value)
{
    return (mode >= 0 && mode < 32) ? shd_rec[mode] : -1;
}
