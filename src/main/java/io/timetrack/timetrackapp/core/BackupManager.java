/*
 * Restores categories, logs and intervals from an XML backup into the database, and builds
 * category trees from tab-indented text files. The XML path descends recursively: readBackup finds
 * the categories element, readCategories walks sibling categories and groups, readCategory and
 * readGroup insert types, readLogs, readLog and readIntervals insert the records below each
 * category, and skip passes over unknown elements. Each reader leaves the parser on its element's
 * end tag, so the caller's next call moves on to the following sibling. The text path, readTypes
 * then saveRecursively, first builds an in-memory Type and Group tree and then writes it in one
 * transaction.
 */
package io.timetrack.timetrackapp.core;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Xml;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import preconditions.StateFailures;

public class BackupManager {

    /**
     * The five collaborators are final and set only by the constructor; the three managers are
     * used only to drop their caches after an XML restore, and the bus only receives a SyncEvent.
     */
    private final EventBus bus;
    private final DatabaseHelper databaseHandler;
    private final TypeManager typeManager;
    private final ActivityManager activityManager;
    private final GoalManager goalManager;

    private static final Logger LOG = LoggerFactory.getLogger(BackupManager.class);

    /**
     * The caller owns the stream and nothing here closes it. Caches are invalidated and the event
     * is posted only after readBackup returns, so a parse failure skips both and the exception is
     * rethrown after logging.
     */
    public void restoreBackup(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // With namespaces off, getName returns the raw tag name, and the null namespace passed
            // to require matches any.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(inputStream, null);
            // Moves to the root start tag past any prolog, which readBackup then requires to be
            // backup.
            parser.nextTag();

            readBackup(parser);
            typeManager.invalidateCache();
            activityManager.invalidateCache();
            goalManager.invalidateCache();
            bus.post(new SyncEvent(10, 10, 10, 10, 10, true));
        } catch (XmlPullParserException | FileNotFoundException e) {
            e.printStackTrace();
            LOG.error("restoreBackup: ", e);
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            LOG.error("restoreBackup: ", e);
            throw e;
        }

    }

    public BackupManager(TypeManager typeManager, ActivityManager activityManager, GoalManager goalManager, DatabaseHelper databaseHandler, EventBus bus) {
        this.databaseHandler = databaseHandler;
        this.bus = bus;
        this.typeManager = typeManager;
        this.activityManager = activityManager;
        this.goalManager = goalManager;
    }

    /**
     * Counts leading tabs, capped at 7; longer prefixes are tested first because a string starting
     * with two tabs also starts with one. For example "\t\tEmail" gives 2, and a line with nine
     * tabs gives 7.
     */
    private static int numberOfTabs(String string) {
        if (string.startsWith("\t\t\t\t\t\t\t")) {
            return 7;
        } else if (string.startsWith("\t\t\t\t\t\t")) {
            return 6;
        } else if (string.startsWith("\t\t\t\t\t")) {
            return 5;
        } else if (string.startsWith("\t\t\t\t")) {
            return 4;
        } else if (string.startsWith("\t\t\t")) {
            return 3;
        } else if (string.startsWith("\t\t")) {
            return 2;
        } else if (string.startsWith("\t")) {
            return 1;
        } else {

            return 0;
        }
    }

    /**
     * Walks up depth levels from type through parent guids looked up in typeMap, which readTypes
     * fills only with groups, so the cast holds. A depth of 1 returns the direct parent; a missing
     * parent guid or one not in the map ends the walk with null, meaning top level.
     */
    private static Group parentGroup(int depth, Map<String, Type> typeMap, Type type) {
        if (type.getParentGuid() == null) {
            return null;
        }
        Group parentType = (Group) typeMap.get(type.getParentGuid());
        if (parentType == null) {
            return null;
        }
        if (depth == 1) {
            return parentType;
        }
        return parentGroup(depth - 1, typeMap, parentType);
    }


    /**
     * Expects the parser on the backup start tag and consumes children until its end tag. Each
     * categories child wipes existing data with clearData and rebuilds it inside one transaction;
     * setTransactionSuccessful is reached only when readCategories returns, so a parse error rolls
     * back the wipe too. Other children are skipped.
     */
    private void readBackup(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "backup");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("categories")) {
                SQLiteDatabase db = databaseHandler.getWritableDatabase();

                try {
                    db.beginTransaction();
                    databaseHandler.clearData(db);
                    readCategories(db, parser, 0);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                db.close();
            } else {
                skip(parser);
            }
        }
    }

    /**
     * Walks one level of categories and groups until the enclosing end tag; id is the parent row
     * id, 0 at the top. index numbers siblings from 1 in file order and counts only category and
     * group tags, so category, note, group, category get 1, 2 and 3.
     */
    private void readCategories(SQLiteDatabase db, XmlPullParser parser, long id) throws XmlPullParserException, IOException {

        int index = 1;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("category")) {
                readCategory(db, parser, id, index);
                index++;
            } else if (name.equals("group")) {
                readGroup(db, parser, id, index);
                index++;
            } else {
                skip(parser);
            }
        }
    }

    /**
     * Fields are gathered as their tags arrive, but the row is written when the logs tag is
     * reached, so only tags placed before logs take effect and a category without a logs element
     * is never inserted. Unset values stay null, 0 or false.
     */
    private void readCategory(SQLiteDatabase database, XmlPullParser parser, long parentId, int index) throws XmlPullParserException, IOException {
        String name = null;

        String guid = null;
        int color = 0;
        String imageGuid = null;
        boolean isDeleted = false;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();
            if (tagName.equals("guid")) {
                guid = readField(parser, "guid");
            } else if (tagName.equals("name")) {
                name = readField(parser, "name");
            } else if (tagName.equals("imageGuid")) {
                imageGuid = readField(parser, "imageGuid");
                // Cuts at the first ".png", so "icon.png" becomes "icon".
                if (imageGuid != null && imageGuid.endsWith(".png")) {
                    imageGuid = imageGuid.substring(0, imageGuid.indexOf(".png"));
                }
            } else if (tagName.equals("isDeleted")) {
                isDeleted = Boolean.parseBoolean(readField(parser, "isDeleted"));
            } else if (tagName.equals("color")) {
                // The stored value is a decimal ARGB int turned into hex: 16711680 gives "#ff0000"
                // and -16777216 gives "#ff000000". A result that is not 6 or 8 hex digits, such as
                // 255 giving "#ff", or a non-numeric value whose NumberFormatException is an
                // IllegalArgumentException, leaves black.
                String color1 = readField(parser, "color");
                color = Color.BLACK;
                try {
                    color = Color.parseColor("#" + Integer.toHexString(Integer.parseInt(color1)));
                } catch (IllegalArgumentException ignored) {
                    //ignore
                }
            } else if (tagName.equals("logs")) {
                // Writes the category as a non-group child of parentId, then reads its logs under
                // the new row id.
                long typeId = databaseHandler.insertType(database, guid, name, color, imageGuid, index, parentId, isDeleted, false);
                readLogs(database, parser, typeId);
            } else {
                skip(parser);
            }
        }
    }

    /**
     * Requires the parser on the start tag of tag and returns its text, leaving the parser on the
     * matching end tag. An empty element yields "" rather than null; a child element inside it
     * makes the final require throw.
     */
    private String readField(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        String result;
        parser.require(XmlPullParser.START_TAG, null, tag);
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        } else {
            result = "";
        }
        parser.require(XmlPullParser.END_TAG, null, tag);
        return result;
    }

    /**
     * Same field handling as readCategory, but the row is written as a group when children is
     * reached, and the children are read recursively with the new id as their parent and their own
     * index sequence starting at 1.
     */
    private void readGroup(SQLiteDatabase database, XmlPullParser parser, long parentId, int index) throws XmlPullParserException, IOException {
        String name = null;

        String guid = null;
        int color = 0;
        String imageGuid = null;
        boolean isDeleted = false;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();
            if (tagName.equals("guid")) {
                guid = readField(parser, "guid");
            } else if (tagName.equals("name")) {
                name = readField(parser, "name");
            } else if (tagName.equals("imageGuid")) {
                imageGuid = readField(parser, "imageGuid");
                if (imageGuid != null && imageGuid.endsWith(".png")) {
                    imageGuid = imageGuid.substring(0, imageGuid.indexOf(".png"));
                }
            } else if (tagName.equals("isDeleted")) {
                isDeleted = Boolean.parseBoolean(readField(parser, "isDeleted"));
            } else if (tagName.equals("color")) {
                String color1 = readField(parser, "color");
                color = Color.BLACK;
                try {
                    color = Color.parseColor("#" + Integer.toHexString(Integer.parseInt(color1)));
                } catch (IllegalArgumentException e) {
                    //ignore
                }
            } else if (tagName.equals("children")) {
                long id = databaseHandler.insertType(database, guid, name, color, imageGuid, index, parentId, isDeleted, true);

                readCategories(database, parser, id);
            } else {

                skip(parser);
            }
        }
    }

    /**
     * Unlike the category and log readers, the insert happens after the interval's end tag, so the
     * order of its child tags does not matter, and a missing from or to stays 0. A non-numeric
     * from or to throws NumberFormatException, which restoreBackup does not catch; the transaction
     * still ends without commit. activityId is the owning log's row id.
     */
    private long readInterval(SQLiteDatabase database, XmlPullParser parser, long activityId, String comment, long typeId) throws XmlPullParserException, IOException {
        long from = 0;
        long to = 0;
        String guid = null;
        boolean isDeleted = false;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();

            if (tagName.equals("guid")) {
                guid = readField(parser, "guid");
            } else if (tagName.equals("from")) {
                String s = readField(parser, "from");
                from = Long.parseLong(s);
            } else if (tagName.equals("to")) {
                String s = readField(parser, "to");
                to = Long.parseLong(s);

            } else if (tagName.equals("isDeleted")) {
                isDeleted = Boolean.parseBoolean(readField(parser, "isDeleted"));

            } else {

                skip(parser);
            }
        }
        return databaseHandler.insertInterval(database, guid, from, to, activityId, typeId, isDeleted);
    }

    /**
     * Inserts one interval row per interval element, all under the same log row id and type id.
     */
    private void readIntervals(SQLiteDatabase database, XmlPullParser parser, long activityId, String comment, long typeId) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("interval")) {
                readInterval(database, parser, activityId, comment, typeId);
                LOG.info("readIntervals: " + comment);
            } else {

                skip(parser);
            }
        }
    }

    /**
     * The log row is inserted when intervals is reached, using the guid, comment and flag read
     * before it, and its id becomes the activityId of every interval inside. A log without an
     * intervals element is not inserted.
     */
    private void readLog(SQLiteDatabase database, XmlPullParser parser, long typeId) throws XmlPullParserException, IOException {
        String comment = null;
        String guid = null;
        boolean isDeleted = false;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("guid")) {
                guid = readField(parser, "guid");
            } else if (name.equals("comment")) {
                comment = readField(parser, "comment");
            } else if (name.equals("isDeleted")) {
                isDeleted = Boolean.parseBoolean(readField(parser, "isDeleted"));
            } else if (name.equals("intervals")) {
                long logId = databaseHandler.insertLog(database, guid, comment, typeId, isDeleted);
                readIntervals(database, parser, logId, comment, typeId);
            } else {

                skip(parser);
            }
        }
    }

    /**
     * Hands each log element to readLog with the owning category's row id.
     */
    private void readLogs(SQLiteDatabase database, XmlPullParser parser, long typeId) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("log")) {
                readLog(database, parser, typeId);
            } else {

                skip(parser);
            }
        }
    }

    /**
     * Inserts type with order 0 and its parent id or 0, stores the returned row id on the object,
     * then stamps that id onto each child before recursing, so children point at the parent's real
     * row. Traversal is depth-first, so a group's row is written before any of its children;
     * isDeleted is always false.
     */
    private void saveRecursively(Type type, SQLiteDatabase database) {
        try {
            long id = databaseHandler.insertType(database, type.getGuid(), type.getName(), type.getColor(), type.getImageId(), 0, type.getParentId() != null ? type.getParentId() : 0, false, type instanceof Group);
            type.setId(id);

            if (type instanceof Group) {
                for (Type child : ((Group) type).getChildren()) {
                    child.setParentId(type.getId());
                    saveRecursively(child, database);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a start tag and consumes events until its matching end tag, counting depth. For
     * <a><b/></a>: the start of a gives 1, b raises it to 2 and its end lowers it to 1, and the
     * end of a reaches 0. The parser stays on that end tag for the caller's loop.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            StateFailures.throwIllegalState();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Read typeList from file
     */
    public List<Type> readTypes(File file) throws Exception {
        // Builds the tree by comparing each line's tab count with the next line's: a deeper next
        // line makes the current line a group and descends into it, a shallower one makes it a
        // leaf and climbs, and an equal one makes it a leaf of the current group or of the top
        // level. For "Work", "\tEmail", "\tCalls", "Home": Work becomes a top-level group, Email
        // and Calls become leaves of Work, the climb after Calls returns null, and Home becomes a
        // top-level leaf.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {

        String currentString = br.readLine();

        Map<String, Type> typeMap = new HashMap<>();

        List<Type> result = new ArrayList<>();
        // The group that receives the next line; null means the top level.
        Group currentType = null;
        int color = 0xffffff;

        String imageId = "cat_1";
        while (currentString != null) {
            int tabs = numberOfTabs(currentString);


            // Depth picks a color and image for depths 0 to 3; deeper lines keep those of the
            // previous line, and the initial values apply only when the first line is 4 or more
            // tabs deep.
            if (tabs == 0) {
                color = 0x4bb462;
                imageId = "cat_190";
            } else if (tabs == 1) {
                color = 0x0351c1;
                imageId = "cat_107";
            } else if (tabs == 2) {
                color = 0xffd600;
                imageId = "cat_36";
            } else if (tabs == 3) {
                color = 0x782fef;
                imageId = "cat_78";
            }


            // Read ahead before the blank check, so the next line's depth is known for
            // classification.
            String nextString = br.readLine();


            // Lines that are empty or only tabs add no type; an empty line counts as 0 tabs when
            // it follows another line and is compared against it.
            if (currentString.replaceAll("\t", "").isEmpty()) {
                currentString = nextString;
                continue;
            }

            // After the final line the indentation drops to 0, so that line is classified too.
            int nextTabs = nextString == null ? 0 : numberOfTabs(nextString);

            if (tabs > nextTabs) {
                Type type = new Type();
                type.setGuid(UuidUtils.randomUUID());
                type.setParentGuid(currentType.getGuid());
                type.setName(currentString.replaceAll("\t", ""));
                type.setColor(color);
                type.setImageId(imageId);
                currentType.getChildren().add(type);

                // Climbs one group per lost tab. A leaf at 3 tabs followed by a line at 1 tab
                // climbs 2 levels to the 0-tab group, which becomes the parent of the next
                // line; climbing past a top-level group leaves none, so the next line is top level.
                currentType = parentGroup(tabs - nextTabs, typeMap, currentType);
            } else if (tabs < nextTabs) {
                Group parent = new Group();
                parent.setGuid(UuidUtils.randomUUID());

                String name1 = currentString.replaceAll("\t", "");

                parent.setName(name1);
                parent.setColor(color);
                parent.setChildren(new ArrayList<Type>());
                parent.setImageId(imageId);
                // Only groups are registered, because parentGroup looks up parents here when
                // climbing.
                typeMap.put(parent.getGuid(), parent);
                if (currentType == null) {
                    result.add(parent);
                } else {
                    parent.setParentGuid(currentType.getGuid());

                    currentType.getChildren().add(parent);
                }
                currentType = parent;

            } else {
                Type child = new Type();
                child.setGuid(UuidUtils.randomUUID());
                child.setImageId(imageId);
                child.setColor(color);
                if (currentType != null) {
                    child.setParentGuid(currentType.getGuid());
                    child.setName(currentString.replaceAll("\t", ""));
                    currentType.getChildren().add(child);
                } else {
                    LOG.info("readTypes: ");
                    child.setName(currentString.replaceAll("\t", ""));
                    result.add(child);
                }
            }
            currentString = nextString;

        }
        return result;
        }
    }


    /**
     * Same restore as the stream overload, but this method opens the file itself and closes it
     * through try-with-resources even when parsing fails.
     */
    public void restoreBackup(File file) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream inputStream = new FileInputStream(file)) {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            parser.nextTag();

            readBackup(parser);
            typeManager.invalidateCache();
            activityManager.invalidateCache();
            goalManager.invalidateCache();
            bus.post(new SyncEvent(10, 10, 10, 10, 10, true));
        } catch (XmlPullParserException | FileNotFoundException e) {
            e.printStackTrace();
            LOG.error("restoreBackup: ", e);
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            LOG.error("restoreBackup: ", e);
            throw e;
        }

    }

    /**
     * File should have next format:
     * ---------------
     * Category1     <- root category
     * Sub category1 <- sub category of 1
     * Sub category2
     * Category2 <- root category
     * Sub category3
     * ---------------
     * Tabs make tree
     */
    public void restoreTabBackup(File file, boolean isImport) {
        try {
            // The whole file is parsed before the database is opened, so a read failure changes
            // nothing.
            List<Type> types = readTypes(file);

            SQLiteDatabase database = databaseHandler.getWritableDatabase();
            // deleteTypes runs before beginTransaction and is not part of the transaction below.
            if (isImport) {
                databaseHandler.deleteTypes();
            }

            try {
                database.beginTransaction();

                for (Type type : types) {
                    saveRecursively(type, database);
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            database.close();
        } catch (Exception e) {
            LOG.error("restoreTabBackup: ", e);
        }
    }
}
