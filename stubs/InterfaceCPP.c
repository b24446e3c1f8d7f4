/*
 * Sustituto (stand-in) de la biblioteca nativa InterfaceCPP, que lee los resultados binarios de
 * LIDER para esto2.nucleo.cpp.InterfaceCPP. La biblioteca original no se puede obtener; este
 * sustituto lee el formato BIN que describe el README (little-endian):
 *   int32 número de zonas; por zona: nombre (64 bytes, rellenos con ceros), float área, volumen,
 *   p[2], g[24], UAext, int32 número de zonas adyacentes y, por cada una, nombre (64 bytes) y
 *   float UAint; después 8760 registros de int32 onCal, onRef y float QSen, QLat, TZona,
 *   TConsignaMax, TConsignaMin, mInfiltracion.
 * Una "\" en la ruta se toma como separador de carpetas.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LARGO_NOMBRE 64
#define HORAS 8760

static FILE *abrir(JNIEnv *env, jstring fichero)
{
    const char *c = (*env)->GetStringUTFChars(env, fichero, NULL);
    char *ruta = strdup(c);
    (*env)->ReleaseStringUTFChars(env, fichero, c);
    for (char *p = ruta; *p; p++)
        if (*p == '\\')
            *p = '/';
    FILE *f = fopen(ruta, "rb");
    free(ruta);
    return f;
}

static int leerEntero(FILE *f, int32_t *v)
{
    unsigned char b[4];
    if (fread(b, 1, 4, f) != 4)
        return 0;
    *v = (int32_t)((uint32_t)b[0] | (uint32_t)b[1] << 8 | (uint32_t)b[2] << 16 | (uint32_t)b[3] << 24);
    return 1;
}

static int leerReales(FILE *f, float *v, int n)
{
    for (int i = 0; i < n; i++) {
        int32_t bits;
        if (!leerEntero(f, &bits))
            return 0;
        memcpy(&v[i], &bits, 4);
    }
    return 1;
}

static int leerNombre(FILE *f, char *nombre)
{
    /* El nombre se devuelve entre comillas, como lo espera ZonaLider. */
    nombre[0] = '"';
    if (fread(nombre + 1, 1, LARGO_NOMBRE, f) != LARGO_NOMBRE)
        return 0;
    nombre[LARGO_NOMBRE + 1] = '\0';
    strcat(nombre, "\"");
    return 1;
}

JNIEXPORT jint JNICALL Java_esto2_nucleo_cpp_InterfaceCPP_leeNumeroZonasLIDER(JNIEnv *env, jclass clase,
                                                                              jstring fichero)
{
    FILE *f = abrir(env, fichero);
    int32_t n;
    if (f == NULL)
        return -1;
    if (!leerEntero(f, &n))
        n = -1;
    fclose(f);
    return n;
}

JNIEXPORT jstring JNICALL Java_esto2_nucleo_cpp_InterfaceCPP_leeZonaLIDER(
    JNIEnv *env, jclass clase, jstring fichero, jint nZona, jfloatArray dimensiones, jint multiplicador,
    jfloatArray p, jfloatArray g, jfloatArray UAext, jintArray nZA, jfloatArray UAint,
    jobjectArray nombresAdyacentes, jintArray daCal, jintArray daRef, jfloatArray QS, jfloatArray QL,
    jfloatArray Treal, jfloatArray Tmax, jfloatArray Tmin, jfloatArray Vvent_inf)
{
    /* Cabecera de la zona: área, volumen, p[2], g[24] y UAext. */
    static float cabecera[29];
    static int32_t cal[HORAS], ref[HORAS];
    static float horario[6][HORAS];
    char nombre[LARGO_NOMBRE + 3], adyacente[LARGO_NOMBRE + 3];
    int32_t nZonas, nAdyacentes = 0;
    int correcto = 0;
    FILE *f = abrir(env, fichero);

    if (f != NULL && leerEntero(f, &nZonas) && nZona >= 1 && nZona <= nZonas) {
        correcto = 1;
        for (int z = 1; correcto && z <= nZona; z++) {
            correcto = leerNombre(f, nombre) && leerReales(f, cabecera, 29) && leerEntero(f, &nAdyacentes)
                       && nAdyacentes >= 0 && nAdyacentes <= (*env)->GetArrayLength(env, UAint);
            for (int i = 0; correcto && i < nAdyacentes; i++) {
                float ua;
                correcto = leerNombre(f, adyacente) && leerReales(f, &ua, 1);
                if (correcto && z == nZona) {
                    jstring s = (*env)->NewStringUTF(env, adyacente);
                    (*env)->SetObjectArrayElement(env, nombresAdyacentes, i, s);
                    (*env)->SetFloatArrayRegion(env, UAint, i, 1, &ua);
                }
            }
            for (int h = 0; correcto && h < HORAS; h++) {
                float v[6];
                correcto = leerEntero(f, &cal[h]) && leerEntero(f, &ref[h]) && leerReales(f, v, 6);
                for (int k = 0; k < 6; k++)
                    horario[k][h] = v[k];
            }
        }
    }
    if (f != NULL)
        fclose(f);
    if (!correcto) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"),
                         "No se puede leer la zona del fichero BIN");
        return NULL;
    }
    (*env)->SetFloatArrayRegion(env, dimensiones, 0, 2, cabecera);
    (*env)->SetFloatArrayRegion(env, p, 0, 2, cabecera + 2);
    (*env)->SetFloatArrayRegion(env, g, 0, 24, cabecera + 4);
    (*env)->SetFloatArrayRegion(env, UAext, 0, 1, cabecera + 28);
    (*env)->SetIntArrayRegion(env, nZA, 0, 1, &nAdyacentes);
    (*env)->SetIntArrayRegion(env, daCal, 0, HORAS, cal);
    (*env)->SetIntArrayRegion(env, daRef, 0, HORAS, ref);
    jfloatArray salidas[6] = {QS, QL, Treal, Tmax, Tmin, Vvent_inf};
    for (int k = 0; k < 6; k++)
        (*env)->SetFloatArrayRegion(env, salidas[k], 0, HORAS, horario[k]);
    return (*env)->NewStringUTF(env, nombre);
}
