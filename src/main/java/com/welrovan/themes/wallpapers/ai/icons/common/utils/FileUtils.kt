/*
 * Writes text into files under the app-private saved_objects directory, creating the parent folder
 * and the file first, and returns the File that was written.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

object FileUtils {
    /**
     * Creates missing parent directories, then returns true if the file already exists as a
     * regular file or was just created; returns false when the parent is still not a directory.
     */
    private fun ensureFileExists(file: File): Boolean {
        if (file.parentFile?.exists() == false || file.parentFile?.isDirectory == false) {
            file.parentFile?.mkdirs()
        }

        var result = false

        if (file.parentFile?.exists() == true && file.parentFile?.isDirectory == true) {
            val file1 = if (file.exists() && file.isFile) true else file.createNewFile()
            result = file1
        }
        return result
    }

    /** The same as saveTextFile, under the name the widget store calls. */
    fun writeSavedObject(context: Context, name: String, text: String): File = saveTextFile(context, name, text)

    fun saveTextFile(context: Context, name: String, text: String): File {
        val dir = context.getDir("saved_objects", Context.MODE_PRIVATE)
        val file = File(dir, name)
        var writer: OutputStreamWriter? = null
        try {
            // Errors are passed on to the caller, so a returned file holds the full text.
            ensureFileExists(file)
            // Passing false truncates the file, so old content longer than the new text does not
            // remain.
            writer = OutputStreamWriter(FileOutputStream(file, false))
            writer.write(text)
            writer.flush()
        } finally {
            try {
                writer?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return file
    }
}
