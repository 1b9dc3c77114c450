/*
 * Stand-in for the native ATSIFIO library, which can't be had here. It is not the real library and
 * reads no real SIF files: it reads the plain text form that README.md describes, and answers only
 * from what it read. Built as libatsifio.so, the name ATSIFLibrary loads on Linux.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BASE 0x40000000
#define SPACE " \t\r\n\v\f"
#define INVALID(position) (22100 + (position))

enum { SUCCESS = 22002, FORMAT_ERROR, NO_SIF_LOADED, FILE_NOT_FOUND, FILE_ACCESS_ERROR, DATA_NOT_PRESENT };

typedef struct
{
    char *name, *value;
    int type;
} Property;

typedef struct
{
    int present, subImageCount, frameCount, propertyCount;
    int (*subImages)[6];
    float *pixels;
    Property *properties;
} Source;

static const char *elementNames[] = { "File", "Insta", "Calib", "Andor" };
static const char *sourceNames[] = { "Signal", "Reference", "Background", "Live", "Source" };
static const char *typeNames[] = { "AT_8", "AT_U8", "AT_32", "AT_U32", "", "", "Float", "Double", "String" };

static int loaded, accessMode = BASE;
static int versions[4][2];
static Source sources[5];
static char *text;

static void forget(void)
{
    for (int i = 0; i < 5; i++)
    {
        free(sources[i].subImages);
        free(sources[i].pixels);
        free(sources[i].properties);
    }
    memset(sources, 0, sizeof sources);
    memset(versions, 0, sizeof versions);
    free(text);
    text = NULL;
    loaded = 0;
}

static int lookup(const char **names, int count, const char *word)
{
    for (int i = 0; word && i < count; i++)
    {
        if (!strcmp(names[i], word))
        {
            return i;
        }
    }
    return -1;
}

static int readNumbers(int *values, int count)
{
    for (int i = 0; i < count; i++)
    {
        char *end, *word = strtok(NULL, SPACE);
        if (!word)
        {
            return 0;
        }
        values[i] = (int) strtol(word, &end, 10);
        if (*end)
        {
            return 0;
        }
    }
    return 1;
}

static int frameSize(const Source *source)
{
    int size = 0;
    for (int i = 0; i < source->subImageCount; i++)
    {
        int *r = source->subImages[i];
        size += ((r[2] - r[0] + 1) / r[4]) * ((r[3] - r[1] + 1) / r[5]);
    }
    return size;
}

static int parse(char *buffer)
{
    Source *source = NULL;
    int values[6];
    char *word = strtok(buffer, SPACE);
    if (!word || strcmp(word, "ATSIF"))
    {
        return FORMAT_ERROR;
    }
    while ((word = strtok(NULL, SPACE)))
    {
        if (!strcmp(word, "version"))
        {
            int element = lookup(elementNames, 4, strtok(NULL, SPACE));
            if (element < 0 || !readNumbers(versions[element], 2))
            {
                return FORMAT_ERROR;
            }
        }
        else if (!strcmp(word, "source"))
        {
            int index = lookup(sourceNames, 5, strtok(NULL, SPACE));
            if (index < 0)
            {
                return FORMAT_ERROR;
            }
            source = &sources[index];
            source->present = 1;
        }
        else if (!source)
        {
            return FORMAT_ERROR;
        }
        else if (!strcmp(word, "property"))
        {
            Property property;
            property.name = strtok(NULL, SPACE);
            property.type = lookup(typeNames, 9, strtok(NULL, SPACE));
            property.value = strtok(NULL, SPACE);
            if (property.type < 0 || !property.value)
            {
                return FORMAT_ERROR;
            }
            source->properties = realloc(source->properties, (source->propertyCount + 1) * sizeof(Property));
            source->properties[source->propertyCount++] = property;
        }
        else if (!strcmp(word, "subimage"))
        {
            if (!readNumbers(values, 6) || values[4] < 1 || values[5] < 1)
            {
                return FORMAT_ERROR;
            }
            source->subImages = realloc(source->subImages, (source->subImageCount + 1) * sizeof *source->subImages);
            memcpy(source->subImages[source->subImageCount++], values, sizeof values);
        }
        else if (!strcmp(word, "frames"))
        {
            if (!readNumbers(&source->frameCount, 1) || source->frameCount < 0)
            {
                return FORMAT_ERROR;
            }
            long count = (long) source->frameCount * frameSize(source);
            free(source->pixels);
            // Header-only loads skip the pixels, so no buffer is kept for them.
            source->pixels = accessMode == BASE ? malloc((count + 1) * sizeof(float)) : NULL;
            for (long i = 0; i < count; i++)
            {
                char *end;
                word = strtok(NULL, SPACE);
                if (!word)
                {
                    return FORMAT_ERROR;
                }
                float pixel = strtof(word, &end);
                if (*end)
                {
                    return FORMAT_ERROR;
                }
                if (source->pixels)
                {
                    source->pixels[i] = pixel;
                }
            }
        }
        else
        {
            return FORMAT_ERROR;
        }
    }
    return SUCCESS;
}

/* Takes a malloc'd, NUL-terminated text; what was loaded before is gone already. */
static int load(char *buffer)
{
    text = buffer;
    int status = parse(text);
    if (status == SUCCESS)
    {
        loaded = 1;
    }
    else
    {
        forget();
    }
    return status;
}

static int check(int dataSource)
{
    if (!loaded)
    {
        return NO_SIF_LOADED;
    }
    if (dataSource < BASE || dataSource > BASE + 4)
    {
        return INVALID(1);
    }
    return sources[dataSource - BASE].present ? SUCCESS : DATA_NOT_PRESENT;
}

static Property *findProperty(int dataSource, const char *name, int *status)
{
    *status = check(dataSource);
    if (*status != SUCCESS)
    {
        return NULL;
    }
    Source *source = &sources[dataSource - BASE];
    for (int i = 0; i < source->propertyCount; i++)
    {
        if (!strcmp(source->properties[i].name, name))
        {
            return &source->properties[i];
        }
    }
    *status = INVALID(2);
    return NULL;
}

int ATSIF_ReadFromFile(const char *fileName)
{
    forget();
    FILE *file = fopen(fileName, "rb");
    if (!file)
    {
        return FILE_NOT_FOUND;
    }
    char *buffer = NULL;
    size_t size = 0, got;
    do
    {
        buffer = realloc(buffer, size + 4097);
        got = fread(buffer + size, 1, 4096, file);
        size += got;
    } while (got == 4096);
    int failed = ferror(file);
    fclose(file);
    if (failed)
    {
        free(buffer);
        return FILE_ACCESS_ERROR;
    }
    buffer[size] = 0;
    return load(buffer);
}

int ATSIF_ReadFromByteArray(const char *bytes, int byteCount)
{
    forget();
    if (byteCount < 1)
    {
        return INVALID(2);
    }
    char *buffer = malloc(byteCount + 1);
    memcpy(buffer, bytes, byteCount);
    buffer[byteCount] = 0;
    return load(buffer);
}

int ATSIF_CloseFile(void)
{
    forget();
    return SUCCESS;
}

int ATSIF_SetFileAccessMode(int mode)
{
    if (mode != BASE && mode != BASE + 1)
    {
        return INVALID(1);
    }
    accessMode = mode;
    return SUCCESS;
}

int ATSIF_IsLoaded(int *isLoaded)
{
    *isLoaded = loaded;
    return SUCCESS;
}

int ATSIF_IsDataSourcePresent(int dataSource, int *isPresent)
{
    int status = check(dataSource);
    if (status != SUCCESS && status != DATA_NOT_PRESENT)
    {
        return status;
    }
    *isPresent = status == SUCCESS;
    return SUCCESS;
}

int ATSIF_GetStructureVersion(int element, int *high, int *low)
{
    if (!loaded)
    {
        return NO_SIF_LOADED;
    }
    if (element < BASE || element > BASE + 3)
    {
        return INVALID(1);
    }
    *high = versions[element - BASE][0];
    *low = versions[element - BASE][1];
    return SUCCESS;
}

int ATSIF_GetFrameSize(int dataSource, int *size)
{
    int status = check(dataSource);
    if (status == SUCCESS)
    {
        *size = frameSize(&sources[dataSource - BASE]);
    }
    return status;
}

int ATSIF_GetNumberFrames(int dataSource, int *count)
{
    int status = check(dataSource);
    if (status == SUCCESS)
    {
        *count = sources[dataSource - BASE].frameCount;
    }
    return status;
}

int ATSIF_GetNumberSubImages(int dataSource, int *count)
{
    int status = check(dataSource);
    if (status == SUCCESS)
    {
        *count = sources[dataSource - BASE].subImageCount;
    }
    return status;
}

int ATSIF_GetSubImageInfo(int dataSource, int index, int *left, int *bottom, int *right, int *top,
                          int *horizontalBin, int *verticalBin)
{
    int status = check(dataSource);
    if (status != SUCCESS)
    {
        return status;
    }
    Source *source = &sources[dataSource - BASE];
    if (index < 0 || index >= source->subImageCount)
    {
        return INVALID(2);
    }
    int *r = source->subImages[index];
    *left = r[0];
    *bottom = r[1];
    *right = r[2];
    *top = r[3];
    *horizontalBin = r[4];
    *verticalBin = r[5];
    return SUCCESS;
}

int ATSIF_GetAllFrames(int dataSource, float *buffer, int numberPixels)
{
    int status = check(dataSource);
    if (status != SUCCESS)
    {
        return status;
    }
    Source *source = &sources[dataSource - BASE];
    if (!source->pixels)
    {
        return DATA_NOT_PRESENT;
    }
    if (numberPixels != source->frameCount * frameSize(source))
    {
        return INVALID(3);
    }
    memcpy(buffer, source->pixels, numberPixels * sizeof(float));
    return SUCCESS;
}

int ATSIF_GetFrame(int dataSource, int frameIndex, float *buffer, int numberPixels)
{
    int status = check(dataSource);
    if (status != SUCCESS)
    {
        return status;
    }
    Source *source = &sources[dataSource - BASE];
    int size = frameSize(source);
    if (!source->pixels)
    {
        return DATA_NOT_PRESENT;
    }
    if (frameIndex < 0 || frameIndex >= source->frameCount)
    {
        return INVALID(2);
    }
    if (numberPixels != size)
    {
        return INVALID(4);
    }
    memcpy(buffer, source->pixels + (long) frameIndex * size, size * sizeof(float));
    return SUCCESS;
}

int ATSIF_GetPropertyValue(int dataSource, const char *name, char *value, int valueSize)
{
    int status;
    Property *property = findProperty(dataSource, name, &status);
    if (!property)
    {
        return status;
    }
    if (strlen(property->value) + 1 > (size_t) valueSize)
    {
        return INVALID(4);
    }
    strcpy(value, property->value);
    return SUCCESS;
}

int ATSIF_GetPropertyType(int dataSource, const char *name, int *type)
{
    int status;
    Property *property = findProperty(dataSource, name, &status);
    if (!property)
    {
        return status;
    }
    *type = BASE + property->type;
    return SUCCESS;
}
