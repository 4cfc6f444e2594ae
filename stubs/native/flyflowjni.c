/*
 * Stand-in for the native library "flyflowjni" that BdApplication loads in its static block.
 * The real library is not to be had; no Java code of this build calls into it, so this one
 * only answers the load with the JNI version it needs.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
