// These members were moved from src/main/java/unnamed/Flags.kt
        @kotlin.jvm.JvmField
        var cachedClassLoader: ClassLoader? = null
        /**
         * Thread whose context class loader getDynamiteClassLoader reads. It is stored once a
         * thread has been found or started, so later calls reuse it instead of scanning the thread
         * groups again; it can also be stored as null, which leaves the next call to scan again.
         */
        @kotlin.jvm.JvmField
        var dynamiteThread: Thread? = null
        @kotlin.jvm.JvmField
        val lock = Any()

        /**
         * Unwraps a slot that holds either a ListSegment or SegmentMarkers.SENTINEL. The sentinel
         * is logged as an error and mapped to null. Any other value, null included, is cast
         * directly, so a non-null value that is not a ListSegment fails with ClassCastException.
         */
        @kotlin.jvm.JvmStatic
        fun castSegment(value: Any?): ListSegment? {
            if (value !== SegmentMarkers.SENTINEL) return value as ListSegment?
            Logger.error("Does not contain segment")
            return null
        }

        /**
         * Compares by identity, so only the SENTINEL instance itself matches, never an object that
         * is merely equal to it.
         */
        @kotlin.jvm.JvmStatic
        fun isSentinel(value: Any?): Boolean {
            return value === SegmentMarkers.SENTINEL
        }

        @kotlin.jvm.JvmStatic
        fun wrapArray(array: Array<Any?>): ArrayCollection {
            return ArrayCollection(array)
        }

        /**
         * Grows a slot that holds nothing, a single element or an ArrayList, and returns what the
         * caller must store back. A null slot becomes just value. An ArrayList gets value appended
         * in place and is returned. Any other single element x becomes a new list [x, value]. An
         * element that is itself an ArrayList is therefore always treated as the accumulated list
         * and appended to, never wrapped.
         */
        @Suppress("UNCHECKED_CAST")
        @kotlin.jvm.JvmStatic
        fun appendToList(list: Any?, value: Any?): Any? {
            if (list == null) {
                return value
            }
            if (list is ArrayList<*>) {
                (list as ArrayList<Any?>).add(value)
                return list
            } else {
                // Capacity 4 leaves room for two more appends before the list has to grow.
                val newList = ArrayList<Any?>(4)
                newList.add(list)
                newList.add(value)
                return newList
            }
        }

        /**
         * Finds an entry tagged with either of two tags inside the font's meta table and returns a
         * ReadStream positioned at that entry's root table, with its vtable start and size already
         * filled in. All reads go through a duplicate, so the caller's MappedByteBuffer keeps its
         * own position and byte order. Failing to find the table, or any matching entry in it,
         * ends in the same IOException.
         */
        @kotlin.jvm.JvmStatic
        @Throws(IOException::class)
        fun readMetadataBlock(buffer: MappedByteBuffer): ReadStream {
            val bb = buffer.duplicate()
            // Font directory fields are big-endian; the order switches to little-endian only once
            // the matching entry's data is reached.
            bb.order(ByteOrder.BIG_ENDIAN)

            (bb as Buffer).position(bb.position() + Int.SIZE_BYTES)

            // The table count is an unsigned 16-bit field, so the mask turns a raw short of -1
            // into 65535 rather than a negative count. Any count above 100 is rejected before the
            // loop walks that many records.
            val numTables = bb.short.toInt() and 0xFFFF
            if (numTables > 100) {
                throw IOException("Cannot read metadata.")
            }

            // Skip the remaining parts of the header.
            (bb as Buffer).position(bb.position() + 3 * Short.SIZE_BYTES)
            // -1 marks "not found". Real offsets are masked to non-negative values, so they can
            // never be equal to it.
            var tableOffset = -1L
            // Each directory record is 16 bytes: a tag, a skipped 4-byte field, the offset and
            // another skipped 4-byte field. The reads below consume exactly that, so each
            // iteration starts at the next record.
            for (i in 0 until numTables) {
                val tag = bb.int
                (bb as Buffer).position(bb.position() + Int.SIZE_BYTES)
                // The mask keeps an offset of 2^31 or more positive as a Long instead of
                // sign-extending it; for example, a raw int of -1 becomes 4294967295.
                val offset = bb.int.toLong() and 0xFFFFFFFFL
                (bb as Buffer).position(bb.position() + Int.SIZE_BYTES)
                // 1835365473 is the 'meta' table tag.
                if (1835365473 != tag) {
                    // Not the right table. Keep going.
                    continue
                }
                tableOffset = offset
                break
            }

            // Did we find the right table?
            if (tableOffset != -1L) {
                // Move to the beginning of the right table.
                val tableBeginToTableOffset = (tableOffset - bb.position()).toInt()
                (bb as Buffer).position(bb.position() + tableBeginToTableOffset)

                // Skip to the entry count.
                (bb as Buffer).position(bb.position() + 3 * Int.SIZE_BYTES)
                // The entry count is also an unsigned 32-bit value. Each entry is 12 bytes: a tag,
                // an offset counted from the start of the meta table, and a length.
                val numMetadataEntries = bb.int.toLong() and 0xFFFFFFFFL
                for (i in 0 until numMetadataEntries) {
                    val metaTag = bb.int

                    // Read the offset.
                    val metaOffsetInBlock = bb.int.toLong() and 0xFFFFFFFFL

                    // Skip the length.
                    bb.int
                    // 1164798569 and 1701669481 are the 'Emji' and 'emji' tags.
                    if (1164798569 == metaTag || 1701669481 == metaTag) {
                        (bb as Buffer).position((tableOffset + metaOffsetInBlock).toInt())
                        // From here the entry's data is read little-endian. The first int at the
                        // entry start is an offset to the root table, counted from that int's own
                        // position.
                        val textKey = ReadStream()
                        bb.order(ByteOrder.LITTLE_ENDIAN)
                        val textKeyOffsetInBlock = bb.getInt(bb.position())
                        // Example: at position 1000 with a stored offset of 12, the root table
                        // begins at 1012.
                        val textKeyOffset = bb.position() + textKeyOffsetInBlock
                        textKey.buffer = bb
                        textKey.position = textKeyOffset
                        // The root table starts with a signed offset that is subtracted from the
                        // table position to reach its vtable; a value of 8 at 1012 puts the vtable
                        // at 1004.
                        textKey.vtableStart = textKeyOffset - bb.getInt(textKeyOffset)
                        // The first short of the vtable is taken as its size. It is read with an
                        // absolute get, so the buffer position stays where it was.
                        textKey.vtableSize = (textKey.buffer as ByteBuffer).getShort(textKey.vtableStart).toInt()
                        return textKey
                    }
                }
            }
            // Reached when there is no meta table, or when none of its entries carries either
            // accepted tag.
            throw IOException("Cannot read metadata.")
        }

        @kotlin.jvm.JvmStatic
        fun readTableInfo(database: DatabaseConnection, tableName: String): TableInfoResult {
            val columnStatement = database.query("PRAGMA table_info(`$tableName`)")
            val columns: Map<String?, TableColumn> = try {
                // An empty result, such as for a table that does not exist, gives an empty column
                // map. Column positions are looked up only after a first row exists.
                if (columnStatement.moveToNext()) {
                    val nameIndex = CursorUtils.getColumnIndexOrThrow(columnStatement, "name")
                    val typeIndex = CursorUtils.getColumnIndexOrThrow(columnStatement, "type")
                    val notNullIndex = CursorUtils.getColumnIndexOrThrow(columnStatement, "notnull")
                    val primaryKeyIndex = CursorUtils.getColumnIndexOrThrow(columnStatement, "pk")
                    val defaultValueIndex = CursorUtils.getColumnIndexOrThrow(columnStatement, "dflt_value")
                    // Columns are keyed by name, so a repeated name keeps only the last row's
                    // definition. notnull arrives as an integer and any non-zero value counts as
                    // true, while pk is kept as an Int.
                    val map = MapBuilder<String?, TableColumn>()
                    do {
                        val name = columnStatement.getString(nameIndex)
                        map.put(
                            name,
                            TableColumn(
                                name,
                                columnStatement.getString(typeIndex),
                                columnStatement.getLong(notNullIndex) != 0L,
                                columnStatement.getLong(primaryKeyIndex).toInt(),
                                if (columnStatement.isNull(defaultValueIndex)) null else columnStatement.getString(defaultValueIndex),
                                2))
                    } while (columnStatement.moveToNext())
                    map.build()
                } else emptyMap()
            } catch (e: Throwable) {
                ElementKind.closeCursor(columnStatement, e)
                throw e
            }
            ElementKind.closeCursor(columnStatement, null)

            val foreignKeyStatement = database.query("PRAGMA foreign_key_list(`$tableName`)")
            val foreignKeys = try {
                val idIndex = CursorUtils.getColumnIndexOrThrow(foreignKeyStatement, "id")
                val seqIndex = CursorUtils.getColumnIndexOrThrow(foreignKeyStatement, "seq")
                val tableIndex = CursorUtils.getColumnIndexOrThrow(foreignKeyStatement, "table")
                val onDeleteIndex = CursorUtils.getColumnIndexOrThrow(foreignKeyStatement, "on_delete")
                val onUpdateIndex = CursorUtils.getColumnIndexOrThrow(foreignKeyStatement, "on_update")
                // All foreign-key rows are read up front, then the cursor is reset and walked a
                // second time. The pre-read rows supply the grouped column pairs, and the second
                // pass supplies the per-key fields.
                val rows = ExecutorWrapper.readForeignKeys(foreignKeyStatement)
                foreignKeyStatement.reset()
                val builder = SetBuilder<ForeignKeyInfo>()
                while (foreignKeyStatement.moveToNext()) {
                    // A foreign key over several columns spans several rows that share one id and
                    // have seq values 0, 1, 2 and so on. Only the seq 0 row starts a
                    // ForeignKeyInfo, so each key is built exactly once.
                    if (foreignKeyStatement.getLong(seqIndex) != 0L) {
                        continue
                    }
                    val id = foreignKeyStatement.getLong(idIndex).toInt()
                    val fromColumns = ArrayList<String?>()
                    val toColumns = ArrayList<String?>()
                    val idRows = ArrayList<Any?>()
                    // Gathers every pre-read row with this id in the order readForeignKeys
                    // returned them, and pairs the from and to columns by position. Example: rows
                    // (id 0, a→x) and (id 0, b→y) give fromColumns [a, b] and toColumns [x, y].
                    for (obj in rows) {
                        val row = obj as ForeignKeyRow
                        if (row.id == id) {
                            idRows.add(obj)
                        }
                    }
                    val size = idRows.size
                    var rowIndex = 0
                    while (rowIndex < size) {
                        val item = idRows[rowIndex]
                        rowIndex++
                        val row = item as ForeignKeyRow
                        fromColumns.add(row.from)
                        toColumns.add(row.to)
                    }
                    // The referenced table and the on_delete and on_update actions come from the
                    // cursor's seq 0 row.
                    val referenceTable = foreignKeyStatement.getString(tableIndex)
                    val onDelete = foreignKeyStatement.getString(onDeleteIndex)
                    builder.add(
                        ForeignKeyInfo(
                            referenceTable, onDelete, foreignKeyStatement.getString(onUpdateIndex), fromColumns, toColumns
                        )
                    )
                }
                SetBuilders.build(builder)
            } catch (e: Throwable) {
                ElementKind.closeCursor(foreignKeyStatement, e)
                throw e
            }
            ElementKind.closeCursor(foreignKeyStatement, null)

            val indexStatement = database.query("PRAGMA index_list(`$tableName`)")
            val indices = try {
                val nameIndex = CursorUtils.getColumnIndexOrThrow(indexStatement, "name")
                val originIndex = CursorUtils.getColumnIndexOrThrow(indexStatement, "origin")
                val uniqueIndex = CursorUtils.getColumnIndexOrThrow(indexStatement, "unique")
                if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                    null
                } else {
                    val builder = SetBuilder<IndexInfo>()
                    var missing = false
                    while (indexStatement.moveToNext()) {
                        // Only indices whose origin is "c", meaning they were made by CREATE
                        // INDEX, are collected. Indices that back UNIQUE or PRIMARY KEY
                        // constraints are skipped.
                        if ("c" != indexStatement.getString(originIndex)) {
                            continue
                        }
                        // unique is compared with 1, so any other value yields a non-unique index.
                        val index = ExecutorWrapper.readIndexInfo(
                            database,
                            indexStatement.getString(nameIndex),
                            indexStatement.getLong(uniqueIndex) == 1L
                        )
                        // If any single index cannot be read, the loop stops and the whole index
                        // set becomes null rather than a partial set.
                        if (index == null) {
                            missing = true
                            break
                        }
                        builder.add(index)
                    }
                    if (missing) null else SetBuilders.build(builder)
                }
            } catch (e: Throwable) {
                ElementKind.closeCursor(indexStatement, e)
                throw e
            }
            ElementKind.closeCursor(indexStatement, null)
            return TableInfoResult(tableName, columns, foreignKeys, indices)
        }

        /**
         * Brings the card background drawable in line with the given radius and with the card
         * view's compat-padding and prevent-corner-overlap flags, then sets the view's padding.
         * The drawable is reset and invalidated only when one of those three values differs from
         * what it already holds, so repeated calls with unchanged settings cause no redraw.
         */
        @kotlin.jvm.JvmStatic
        fun updateCardViewPadding(
            target: CardPaddingTarget,
            radius: Float
        ) {
            val drawable = target.drawable as CardBackgroundDrawable
            val cardView = target.cardView as CardView
            val compatPadding = cardView.getUseCompatPadding()
            val preventEdgeOverlap = cardView.getPreventCornerOverlap()
            if (radius != drawable.cornerRadius
                    || drawable.insetChanged != compatPadding
                    || drawable.addPaddingChanged != preventEdgeOverlap) {
                drawable.cornerRadius = radius
                drawable.insetChanged = compatPadding
                drawable.addPaddingChanged = preventEdgeOverlap
                // The internal state is cleared only on this changed path, and invalidateSelf then
                // requests a redraw with the new values.
                drawable.setInternalState(null)
                drawable.invalidateSelf()
            }
            // Without compat padding the card gets zero padding on all sides, whatever the shadow
            // size.
            if (!cardView.getUseCompatPadding()) {
                target.setPadding(0, 0, 0, 0)
                return
            }
            // The drawable is read again after the update, so the padding uses the radius that was
            // just stored.
            val drawable2 = target.drawable as CardBackgroundDrawable
            val radius2 = drawable2.cornerRadius
            val maxShadowSize = drawable2.maxShadowSize
            // Shadow padding is a float that is rounded up, so 3.2 becomes 4. Horizontal padding
            // goes to the left and right, vertical padding to the top and bottom.
            val hPadding =
                ceil(ShadowPadding.horizontal(radius2, maxShadowSize, cardView.getPreventCornerOverlap()).toDouble()).toInt()
            val vPadding =
                ceil(ShadowPadding.vertical(radius2, maxShadowSize, cardView.getPreventCornerOverlap()).toDouble()).toInt()
            target.setPadding(hPadding, vPadding, hPadding, vPadding)
        }

        /**
         * Turns an IOException about a Uri into a more detailed one. The Uri is resolved to a File
         * through the FileProvider with options enabled, and the detailed exception then comes
         * from resolveFileExceptionForParent. If the Uri itself cannot be resolved, the original
         * exception is only wrapped, with no file details.
         */
        @kotlin.jvm.JvmStatic
        fun resolveFileException(resolver: FileProvider, uri: Uri, e: IOException, message: String): IOException {
            val file: File
            try {
                val options = ResolveOptions()
                options.enabled = true
                file = resolver.resolve(uri, options) as File
            } catch (ignored: IOException) {
                return IOException(e)
            }
            // Whichever way the existence, type, read and write checks come out, every branch
            // returns resolveFileExceptionForParent with the same arguments, as the path for a
            // missing file does.
            if (file.exists()) {
                return if (file.isFile) {
                    if (file.canRead()) {
                        if (file.canWrite()) resolveFileExceptionForParent(file, e, message)
                        else resolveFileExceptionForParent(file, e, message)
                    } else {
                        if (file.canWrite()) resolveFileExceptionForParent(file, e, message)
                        else resolveFileExceptionForParent(file, e, message)
                    }
                } else {
                    if (file.canRead()) {
                        if (file.canWrite()) resolveFileExceptionForParent(file, e, message)
                        else resolveFileExceptionForParent(file, e, message)
                    } else {
                        if (file.canWrite()) resolveFileExceptionForParent(file, e, message)
                        else resolveFileExceptionForParent(file, e, message)
                    }
                }
            }
            return resolveFileExceptionForParent(file, e, message)
        }

        /**
         * Returns a cached class loader taken from a dedicated loader thread, creating that thread
         * if needed. The method is synchronized, and the scan-and-create step additionally locks
         * on Void::class.java, a single class object that any code in the process can lock on. A
         * null loader is stored as null, so the next call tries again.
         */
        @kotlin.jvm.JvmStatic
        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            if (cachedClassLoader == null) {
                var thread: Thread? = dynamiteThread
                var loader: ClassLoader? = null
                if (thread == null) {
                    // The search starts from the main looper thread's group. If that group is
                    // null, no loader thread is used and the result stays null.
                    val parent = Looper.getMainLooper().thread.threadGroup
                    if (parent == null) {
                        thread = null
                    }
                    else {
                        synchronized(Void::class.java) {
                            try {
                                // Existing groups are searched by name first, so an existing
                                // "dynamiteLoader" group is reused instead of a second one being
                                // created.
                                val groupCount = parent.activeGroupCount()
                                val groups = arrayOfNulls<ThreadGroup>(groupCount)
                                parent.enumerate(groups)
                                var threadGroup: ThreadGroup? = null
                                for (i in 0 until groupCount) {
                                    val candidate = groups[i]
                                    if ("dynamiteLoader" == candidate!!.name) {
                                        threadGroup = candidate
                                        break
                                    }
                                }
                                // A new group is made under the main thread's group only when no
                                // group of that name was found.
                                val group = threadGroup ?: ThreadGroup(parent, "dynamiteLoader")
                                val threadCount = group.activeCount()
                                val threads = arrayOfNulls<Thread>(threadCount)
                                group.enumerate(threads)
                                for (i in 0 until threadCount) {
                                    val candidate = threads[i]
                                    if ("GmsDynamite" == candidate!!.name) {
                                        thread = candidate
                                        break
                                    }
                                }
                                // The thread is created and started only if no thread with that
                                // name exists in the group. It starts with a null context class
                                // loader, and the read below sees whatever loader the thread holds
                                // at that moment.
                                if (thread == null) {
                                    val created = DynamiteLoaderThread(group, "GmsDynamite")
                                    thread = created
                                    created.contextClassLoader = null
                                    created.start()
                                }
                            } catch (e: SecurityException) {
                                // The failure message is sized but never built.
                                StringBuilder(e.message.toString().length + 39)
                            }
                        }
                    }
                    dynamiteThread = thread
                }
                val lockThread = thread
                if (lockThread != null) {
                    // The loader is read while holding the loader thread object's monitor.
                    synchronized(lockThread) {
                        try {
                            loader = dynamiteThread!!.contextClassLoader
                        } catch (e: SecurityException) {
                            StringBuilder(e.message.toString().length + 41)
                        }
                    }
                }
                cachedClassLoader = loader
            }
            return cachedClassLoader
        }

        /**
         * Merges source into target and returns the map to use from then on. An empty source
         * returns target unchanged. A target that is not mutable is first replaced by its copy, so
         * in that case the original target is not modified. Both arguments must be Copyable, or
         * the casts throw.
         */
        @Suppress("UNCHECKED_CAST")
        @kotlin.jvm.JvmStatic
        fun putAllInto(target: Any?, source: Any?): Copyable<Any?, Any?> {
            var result = target as Copyable<Any?, Any?>
            val additions = source as Copyable<Any?, Any?>
            if (!additions.isEmpty()) {
                if (!result.isMutable) result = result.copy()
                result.checkMutable()
                if (!additions.isEmpty()) {
                    result.putAll(additions)
                }
            }
            return result
        }

        /**
         * Makes sure the table exists and has the expected columns, creating it with
         * createTableIfNotExists when SQLITE_MASTER has no entry of that name. columnsToValidate
         * is a comma-separated list of required columns. newColumnQueries is read as pairs: a
         * column name followed by the SQL that adds it. Example: ["c", "ALTER TABLE t ADD COLUMN
         * c"] runs the ALTER only when column c is absent. A null monitor only reports the failure
         * and returns without touching the database.
         */
        @kotlin.jvm.JvmStatic
        fun validateTable(monitor: ControllerLogger?, database: SQLiteDatabase, table: String, createTableIfNotExists: String, columnsToValidate: String, newColumnQueries: Array<String>?) {
            if (monitor == null) {
                Logger.fail("Monitor must not be null")
                return
            }
            var cursor: Cursor? = null
            var tableExists = false
            try {
                cursor = database.query("SQLITE_MASTER", arrayOf<String>("name"), "name=?", arrayOf<String>(table), null, null, null)
                // If this lookup throws, the error is logged and tableExists stays false, so the
                // create statement still runs.
                tableExists = cursor.moveToFirst()
            } catch (e: SQLiteException) {
                monitor.logger.logWithTwoArgs("Error querying for table", table, e)
            } finally {
                cursor?.close()
            }
            if (!tableExists) {
                database.execSQL(createTableIfNotExists)
            }
            try {
                val columns = HashSet<String>()
                // LIMIT 0 returns no rows but still reports the table's column names.
                val columnCursor = database.rawQuery("SELECT * FROM $table LIMIT 0", null)
                try {
                    Collections.addAll(columns, *columnCursor!!.getColumnNames())
                } finally {
                    columnCursor!!.close()
                }
                // dropLastWhile removes only trailing empty pieces, so "a,b," checks a and b. Each
                // required column is removed from the set as it is found, and the first one
                // missing throws.
                for (column in columnsToValidate.split(",").dropLastWhile { it.isEmpty() }) {
                    if (!columns.remove(column)) throw SQLiteException("Table $table is missing required column: $column")
                }
                if (newColumnQueries != null) {
                    var i = 0
                    while (i < newColumnQueries.size) {
                        // Listed columns are also removed from the set as they are checked, so
                        // whatever remains afterwards are columns that no list mentions.
                        if (!columns.remove(newColumnQueries[i])) {
                            database.execSQL(newColumnQueries[i + 1])
                        }
                        i += 2
                    }
                }
                // Extra columns are only logged; they are never dropped.
                if (!columns.isEmpty()) {
                    monitor.logger.logWithTwoArgs("Table has extra columns. table, columns", table, TextUtils.join(", ", columns))
                }
            } catch (e: SQLiteException) {
                // Any SQLite failure during the check, including a missing required column, is
                // logged as a warning and then rethrown to the caller.
                monitor.warnLogger.logWithObject(table, "Failed to verify columns on table that was just created")
                throw e
            }
        }

        /**
         * Second step of the detail chain. Whether the parent is missing, a directory or not,
         * readable or writable, every path returns buildInoperableFileException with the same
         * arguments, and a file with no parent goes there at once.
         */
        @kotlin.jvm.JvmStatic
        fun resolveFileExceptionForParent(file: File, e: IOException, message: String): IOException {
            val parentFile = file.parentFile ?: return buildInoperableFileException(file, e, message)
            return if (parentFile.exists()) {
                if (parentFile.isDirectory) {
                    if (parentFile.canRead()) {
                        if (parentFile.canWrite()) buildInoperableFileException(file, e, message)
                        else buildInoperableFileException(file, e, message)
                    } else {
                        if (parentFile.canWrite()) buildInoperableFileException(file, e, message)
                        else buildInoperableFileException(file, e, message)
                    }
                } else {
                    if (parentFile.canRead()) {
                        if (parentFile.canWrite()) buildInoperableFileException(file, e, message)
                        else buildInoperableFileException(file, e, message)
                    } else {
                        if (parentFile.canWrite()) buildInoperableFileException(file, e, message)
                        else buildInoperableFileException(file, e, message)
                    }
                }
            } else buildInoperableFileException(file, e, message)
        }

        /**
         * Limits the database file to its owner. Read and write are first removed for everyone
         * (ownerOnly false), then granted again to the owner only. Granting first and revoking
         * afterwards would also remove the owner's access, so the order matters. Each refused step
         * is logged and the remaining steps still run. A null monitor only reports the failure.
         */
        @kotlin.jvm.JvmStatic
        fun fixDatabasePermissions(monitor: ControllerLogger?, database: SQLiteDatabase) {
            if (monitor == null) {
                Logger.fail("Monitor must not be null")
            } else {
                val logger = monitor.logger
                val file = File(database.path)
                if (!file.setReadable(false, false)) {
                    logger.log("Failed to turn off database read permission")
                }
                if (!file.setWritable(false, false)) {
                    logger.log("Failed to turn off database write permission")
                }
                if (!file.setReadable(true, true)) {
                    logger.log("Failed to turn on database read permission for owner")
                }
                if (!file.setWritable(true, true)) {
                    logger.log("Failed to turn on database write permission for owner")
                }
            }
        }

        /**
         * Builds the final exception message in two stages, each with its own fallback. Stage one
         * adds the canonical path, the free space and message; if the canonical path cannot be
         * read, the result is just "Inoperable file: failed" with e as its cause. Stage two
         * appends the file's st_mode from Os.stat in decimal; if stat fails, the stage-one text is
         * used alone. Example: "Inoperable file: canonical[/f] freeSpace[1024] protoName[p]
         * mode[420]".
         */
        @kotlin.jvm.JvmStatic
        fun buildInoperableFileException(file: File, e: IOException, message: String): IOException {
            val text: String
            try {
                val details = java.lang.String.format(
                    Locale.US, " canonical[%s] freeSpace[%s] protoName[%s]",
                    file.canonicalPath, java.lang.Long.valueOf(file.freeSpace), message
                )
                val length = details.length
                // The 16 extra characters match the length of the "Inoperable file:" prefix, so
                // the builder needs no resize.
                text = java.lang.StringBuilder(length + 16)
                    .append("Inoperable file:").append(details).toString()
            } catch (ignored: IOException) {
                return IOException("Inoperable file:".plus(" failed"), e)
            }
            try {
                val modeText = java.lang.String.format(
                    Locale.US, " mode[%s]",
                    java.lang.Long.valueOf(Os.stat(file.canonicalPath).st_mode.toLong())
                )
                val footerLength = modeText.length + text.length
                return IOException(
                    java.lang.StringBuilder(footerLength)
                        .append(text).append(modeText)
                        .toString(), e
                )
            } catch (ignored: Exception) {
                return IOException(text, e)
            }
        }

        /**
         * Wraps an AsyncValue in a CompleterFuture. A FutureHolder links the future, a
         * cancellation completer and a tag, and a DeferredCompletionCallback registered on the
         * value completes the future through that holder. The tag is a class object until
         * registration succeeds and a descriptive string afterwards. If registering the callback
         * throws, the exception does not reach the caller; the returned future is already failed
         * with it.
         */
        @kotlin.jvm.JvmStatic
        fun asListenableFuture(deferred: AsyncValue): CompleterFuture {
            val holder = FutureHolder()
            holder.cancellationFuture = FutureCompleter()
            val future = CompleterFuture(holder)
            holder.future = future
            holder.tag = Analytics::class.java
            try {
                deferred.invokeOnCompletion(DeferredCompletionCallback(holder, 0, deferred))
                holder.tag = "Deferred.asListenableFuture"
            } catch (e: Exception) {
                future.delegate.setException(e)
            }
            return future
        }

        /**
         * Both digit tables are indexed by a 4-bit value from 0 to 15 to get its hexadecimal
         * character.
         */
        @kotlin.jvm.JvmField
        val hexUpperDigits = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )

        @kotlin.jvm.JvmField
        val hexLowerDigits = charArrayOf(
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
        )

        /**
         * Produces two upper-case characters per byte, high nibble first, in a builder sized to
         * exactly twice the length. Example: byte 0xA3 is -93 as a signed Byte; "toInt() and 0xf0"
         * gives 0xA0, which discards the sign bits, and "ushr 4" then gives 10, which is 'A'. "and
         * 0x0f" gives 3, so the pair is "A3". An empty array gives an empty string.
         */
        @kotlin.jvm.JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val len: Int = bytes.size
            val out = StringBuilder(len + len)
            for (i in 0 until len) {
                out.append(hexUpperDigits[bytes[i].toInt() and 0xf0 ushr 4])
                out.append(hexUpperDigits[bytes[i].toInt() and 0x0f])
            }
            return out.toString()
        }

        /**
         * Collects flow into collector and returns an upstream exception as the result instead of
         * throwing it, or returns null when collection completes normally.
         * ExceptionTrackingCollector records in downstreamError any exception raised while values
         * are passed to collector, which lets the catch tell the two sources apart.
         */
        @kotlin.jvm.JvmStatic
        suspend fun awaitResult(flow: DataFlow, collector: DataCollector): Serializable? {
            val downstreamError = ValueRef()
            try {
                flow.collect(ExceptionTrackingCollector(collector, downstreamError))
            } catch (e: Throwable) {
                val fromDownstream = downstreamError.value as Throwable?
                if (fromDownstream == null || fromDownstream != e) {
                    // If e is the recorded downstream exception itself, or the job's own
                    // cancellation exception, it is rethrown unchanged, so collector errors and
                    // cancellation are never turned into a result.
                    val job = coroutineContext[CoroutineKeys.JOB] as CancellableJob?
                    val cancellation = if (job != null && job.isCancelled) job.getCancellationException() else null
                    if (cancellation == null || cancellation != e) {
                        // A pure upstream failure is returned as the value; a Throwable is
                        // Serializable, which fits the return type.
                        if (fromDownstream == null) {
                            return e
                        }
                        // Here both an upstream and an earlier downstream exception exist. An
                        // upstream cancellation gives way to the downstream error, which is thrown
                        // with the cancellation attached as suppressed; otherwise the upstream
                        // exception is thrown with the downstream one suppressed.
                        if (e is CancellationException) {
                            AppState.addSuppressed(fromDownstream, e)
                            throw fromDownstream
                        }
                        AppState.addSuppressed(e, fromDownstream)
                        throw e
                    }
                }
                throw e
            }
            return null
        }

        /**
         * Checks a half-open range [fromIndex, toIndex) against size. Example with size 4: (2, 5)
         * throws IndexOutOfBoundsException because 5 > 4, while (3, 1) passes that test and is
         * reported through Logger.fail as reversed. Equal indices, an empty range, pass both
         * checks.
         */
        @kotlin.jvm.JvmStatic
        fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            if (fromIndex > toIndex) Logger.fail(Analytics.format("fromIndex: ", fromIndex, " > toIndex: ", toIndex))
        }

        /**
         * Checks a permission for this process in two stages and returns PERMISSION_GRANTED,
         * PERMISSION_DENIED or -2. Stage one is the ordinary pid and uid check, and a denial there
         * ends the call. Stage two runs only for permissions that map to an app-op: a mode of
         * MODE_ALLOWED grants, and any other mode returns -2, which keeps an app-op denial apart
         * from a plain permission denial.
         */
        @kotlin.jvm.JvmStatic
        fun checkPermissionOp(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var reportedPackageName: String? = context.packageName
            if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }
            val op = AppOpsManager.permissionToOp(permission)
            return if (op == null) {
                PackageManager.PERMISSION_GRANTED
            } else {
                // With no package name on the context, the first package registered for the uid is
                // used instead; a uid with no packages is denied.
                if (reportedPackageName == null) {
                    val packages = context.packageManager.getPackagesForUid(myUid)
                    if (packages == null || (packages.isEmpty())) {
                        return PackageManager.PERMISSION_DENIED
                    }
                    reportedPackageName = packages[0]
                }
                val mode: Int
                val currentUid = Process.myUid()
                val currentPackage = context.packageName
                mode = if (currentUid == myUid && Objects.equals(
                        currentPackage,
                        reportedPackageName
                    )
                ) {
                    // From Android Q the op is checked with checkOpNoThrow: first for the calling
                    // Binder uid with the reported package, and, only if that is allowed, again
                    // for this uid with the package from OpPackageResolver. A missing
                    // AppOpsManager counts as MODE_IGNORED and so ends in -2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val appOps = context.getSystemService(AppOpsManager::class.java)
                        val callingUid = Binder.getCallingUid()
                        var result = appOps?.checkOpNoThrow(op, callingUid, reportedPackageName) ?: AppOpsManager.MODE_IGNORED
                        if (result == AppOpsManager.MODE_ALLOWED) {
                            val opPackageName = OpPackageResolver.packageNameFor(context)
                            result = appOps?.checkOpNoThrow(op, myUid, opPackageName) ?: AppOpsManager.MODE_IGNORED
                        }
                        result
                    } else {
                        // On older releases the op is noted as a proxy op for the reported
                        // package, and the mode that call returns decides the result.
                        context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, reportedPackageName)
                    }
                } else {
                    context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, reportedPackageName)
                }
                if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else -2
            }
        }

        /**
         * Makes the flow conflate. With capacity 0 and DROP_OLDEST, a new value replaces one the
         * collector has not yet taken, so a slow collector sees only the latest value. A fusible
         * flow absorbs these settings itself instead of getting another buffering layer on top.
         */
        @kotlin.jvm.JvmStatic
        fun withDropOldest(flow: DataFlow): DataFlow {
            val isFusible = flow is FusibleDataFlow
            val context = EmptyContext.INSTANCE
            val overflow = BufferOverflowPolicy.DROP_OLDEST
            if (isFusible) {
                return (flow as FusibleDataFlow).fuse(context, 0, overflow)
            }
            return BufferedDataFlow(flow, context, 0, overflow, 1)
        }

        /**
         * Registers a fixed NamedValue(name, value) as a component. The factory holds that single
         * prebuilt entry, and no dependencies are declared.
         */
        @kotlin.jvm.JvmStatic
        fun buildRegistrar(name: String, value: String): ComponentInfo {
            val entry = NamedValue(name, value)
            val builder = ComponentInfo.builder(NamedValue::class.java)
            builder.type = 1
            builder.factory = ValueFactory(0, entry)
            return builder.build()
        }

        /**
         * Like buildRegistrar, but the factory receives name and extractor instead of a ready
         * value, and the component declares a required Context dependency.
         */
        @kotlin.jvm.JvmStatic
        fun buildContextRegistrar(name: String, extractor: ValueExtractor): ComponentInfo {
            val builder = ComponentInfo.builder(NamedValue::class.java)
            builder.type = 1
            builder.add(ComponentDependency.required(Context::class.java))
            builder.factory = ContextValueFactory(name, 5, extractor)
            return builder.build()
        }

        /**
         * Returns the flow unchanged when it is already a StateDataFlow or a DistinctDataFlow, so
         * repeated calls never stack DistinctDataFlow wrappers; any other flow is wrapped once.
         */
        @kotlin.jvm.JvmStatic
        fun toDistinctFlow(flow: DataFlow): DataFlow {
            if (flow is StateDataFlow) {
                return flow
            }
            if (flow is DistinctDataFlow) {
                return flow
            }
            return DistinctDataFlow(flow)
        }

        /**
         * Returns the first emitted value, which may be null. result starts as the
         * NullMarkers.NONE marker, so a marker still present after collection means nothing was
         * emitted, while a stored null means null was the first value. An AbortCollectionException
         * owned by this collector ends collection early and is absorbed; an abort owned by any
         * other collector is rethrown.
         */
        @kotlin.jvm.JvmStatic
        suspend fun firstValue(flow: DataFlow): Any? {
            val marker = NullMarkers.NONE
            val result = ValueRef()
            result.value = marker
            val collector = FirstValueCollector(0, result)
            try {
                flow.collect(collector)
            } catch (e: AbortCollectionException) {
                if (e.owner !== collector) {
                    throw e
                }
                // After an abort is absorbed, ensureActive throws if the coroutine has been
                // cancelled, so an early stop does not hide a cancellation.
                CoroutineChecks.ensureActive(coroutineContext)
            }
            val value = result.value
            if (value === marker) {
                throw NoSuchElementException("Expected at least one element")
            }
            return value
        }

        /**
         * Uses the same early-stop scheme with a collector built with 1 instead of 0, but presets
         * no marker, so an empty flow returns the ref's initial value instead of throwing.
         */
        @kotlin.jvm.JvmStatic
        suspend fun firstValueOrNull(flow: DataFlow): Any? {
            val result = ValueRef()
            val collector = FirstValueCollector(1, result)
            try {
                flow.collect(collector)
            } catch (e: AbortCollectionException) {
                if (e.owner !== collector) {
                    throw e
                }
                CoroutineChecks.ensureActive(coroutineContext)
            }
            return result.value
        }


    override fun onStart() {}

    override fun onStop() {}
