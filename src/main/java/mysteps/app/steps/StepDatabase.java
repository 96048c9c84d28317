/*
 * Stores step threads in SQLite: each thread is a title row in stepthread plus ordered rows in
 * steps, and the title and each non-empty step text are also copied into two FTS4 tables for
 * search. Writers pass a list of string pairs: element 0 supplies the title and each later element
 * becomes a step. The private helpers insertThread and insertStep run inside a transaction that
 * the calling public method opens, so a failure rolls the whole thread back. Each public data
 * method reaches the database through the shared instance from getInstance, opens the writable
 * database itself and closes it in its finally block. The data methods are synchronized on that
 * object.
 */
package mysteps.app.steps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class StepDatabase extends SQLiteOpenHelper
{
    /**
     * Schema version handed to SQLiteOpenHelper when an instance is built; it is read only at
     * construction, so changing it later affects only helpers created afterwards.
     */
    public static int version=1;
    /**
     * Shared helper set by getInstance. The data methods go through this field rather than this,
     * so until getInstance has run their null access is caught and they return false or null.
     */
    public static volatile StepDatabase instance;
    /**
     * Linear search that compares primitive values, because comparing the boxed Longs with ==
     * would test object identity and could miss equal ids above the small cached range. In
     * searchThreads the list never holds more than 20 ids, so the scan stays short.
     */
    private boolean containsId(ArrayList<Long> idsalreadyencountered,Long id)
    {
        boolean containsid=false;
        int length=idsalreadyencountered.size();
        for (int index=0;index<length;index++)
        {
            if (idsalreadyencountered.get(index).longValue()==id.longValue())
            {
                containsid=true;
                break;
            } // end if
        } // end index
        return containsid;
    } // end function
    // inserts the thread title row and its full text search row, returns the new thread id or 0 on failure
    private long insertThread(SQLiteDatabase writablemydatabase,String stepzerotext)
    {
        long newthreadid=0;
        SQLiteStatement sqliteinsertstatement=null;
        try
        {
            // Passing null for stepthreadid lets AUTOINCREMENT assign a fresh id, which
            // executeInsert returns; creationdate is stored as milliseconds since the epoch.
            sqliteinsertstatement=writablemydatabase.compileStatement("INSERT INTO stepthread(stepthreadid,steptitle,creationdate) VALUES (null,?,?)");
            // A null title makes bindString throw IllegalArgumentException, which this catch does
            // not take; it reaches the caller's catch, and the caller's finally then ends the
            // unmarked transaction, rolling it back.
            sqliteinsertstatement.bindString(1,stepzerotext);
            sqliteinsertstatement.bindLong(2,System.currentTimeMillis());
            newthreadid=sqliteinsertstatement.executeInsert();
            sqliteinsertstatement.clearBindings();
            sqliteinsertstatement.close();
            sqliteinsertstatement=null;
            // The FTS row carries the new thread id, so searchThreads can map a title match back
            // to its thread and the delete paths can remove the row by id.
            final String INSERT_FTS_TITLE_STATEMENT = "INSERT INTO ftssteptitle(stepthreadid,steptitle) VALUES (?,?)";
            sqliteinsertstatement = writablemydatabase.compileStatement(INSERT_FTS_TITLE_STATEMENT);
            sqliteinsertstatement.bindLong(1, newthreadid);
            sqliteinsertstatement.bindString(2,stepzerotext);
            sqliteinsertstatement.executeInsert();
            sqliteinsertstatement.clearBindings();
            sqliteinsertstatement.close();
            sqliteinsertstatement=null;
        } catch (SQLiteException sqlexception)
        {
            if (null != writablemydatabase && writablemydatabase.isOpen())
            {
                // Ends the caller's transaction unsuccessfully first: the caller's finally skips a
                // closed database, and an open transaction would hold on to its connection.
                writablemydatabase.endTransaction();
                writablemydatabase.close();
            }
            // Resetting to 0 also covers a failure in the FTS insert after the first insert had
            // already returned an id, so callers, which test for values below 1, see failure.
            newthreadid=0;
        } finally
        {
            if (sqliteinsertstatement!=null)
            {
                sqliteinsertstatement.clearBindings();
                sqliteinsertstatement.close();
                sqliteinsertstatement=null;
            }
        }
        return newthreadid;
    }
    // before using this function,insert thread with step zero alone
    private boolean insertStep(SQLiteDatabase writablemydatabase,long newthreadid,StringPair stepdata)
    {
        boolean stepinsertionstatus=false;
        SQLiteStatement sqliteinsertstatement=null;
        try
        {
            // allstepid is left to AUTOINCREMENT, so a thread's steps get rising ids in insertion
            // order, which is the order getSteps reads them back in.
            final String INSERT_STEP_STATEMENT = "INSERT INTO steps (allstepid,stepthreadid,steptext,stepmediaresource) VALUES(null,?,?,?)";
            sqliteinsertstatement = writablemydatabase.compileStatement(INSERT_STEP_STATEMENT);
            sqliteinsertstatement.bindLong(1,newthreadid);
            sqliteinsertstatement.bindString(2,stepdata.first);
            // bindString rejects null, so a null first or second ends in the catch and
            // returns false.
            sqliteinsertstatement.bindString(3,stepdata.second);
            long newallstepid=sqliteinsertstatement.executeInsert();
            sqliteinsertstatement.clearBindings();
            sqliteinsertstatement.close();
            sqliteinsertstatement=null;
            // Only non-empty step text is indexed: a pair such as ("", "clip") is stored in steps
            // but gets no ftssteptext row.
            if (stepdata.first.length()>0)
            {
                final String INSERT_FTS_TEXT_STATEMENT = "INSERT INTO ftssteptext (allstepid,stepthreadid,steptext) VALUES(?,?,?)";
                sqliteinsertstatement = writablemydatabase.compileStatement(INSERT_FTS_TEXT_STATEMENT);
                sqliteinsertstatement.bindLong(1, newallstepid);
                sqliteinsertstatement.bindLong(2, newthreadid);
                sqliteinsertstatement.bindString(3,stepdata.first);
                sqliteinsertstatement.executeInsert();
                sqliteinsertstatement.clearBindings();
                sqliteinsertstatement.close();
                sqliteinsertstatement=null;
            } // end if
            stepinsertionstatus=true;
        } catch (Exception e)
        {
            // Any exception, including the one from a null binding, lands here; ending the
            // transaction without marking it successful also undoes the thread row and the steps
            // added before this one.
            if (null != writablemydatabase && writablemydatabase.isOpen())
            {
                // Ends the caller's transaction first, as insertThread does.
                writablemydatabase.endTransaction();
                writablemydatabase.close();
            }
        } finally
        {
            if (sqliteinsertstatement!=null)
            {
                sqliteinsertstatement.clearBindings();
                sqliteinsertstatement.close();
                sqliteinsertstatement=null;
            }
        }
        return stepinsertionstatus;
    } // end function
    // success deleted
    public synchronized boolean deleteThread(long stepthreadid)
    {
        // Starts true and turns false only on an exception, so deleting an id that has no thread
        // still reports true.
        boolean success = true;
        SQLiteStatement sqlimanipulationstatement=null;
        SQLiteDatabase wrmysqlitedatabase=null;
        try
        {
            wrmysqlitedatabase=instance.getWritableDatabase();
            wrmysqlitedatabase.beginTransaction();
            // Removing the thread row is enough for its steps: the steps table's foreign key is ON
            // DELETE CASCADE, which works because onConfigure turns foreign keys on.
            sqlimanipulationstatement=wrmysqlitedatabase.compileStatement("DELETE FROM stepthread WHERE stepthreadid=?");
            sqlimanipulationstatement.bindLong(1,stepthreadid);
            sqlimanipulationstatement.executeUpdateDelete();
            sqlimanipulationstatement.clearBindings();
            sqlimanipulationstatement.close();
            sqlimanipulationstatement=null;
            // The FTS4 tables have no foreign key, so the thread's rows in them are deleted by
            // hand within the same transaction.
            sqlimanipulationstatement=wrmysqlitedatabase.compileStatement("DELETE FROM ftssteptitle WHERE stepthreadid=?");
            sqlimanipulationstatement.bindLong(1,stepthreadid);
            sqlimanipulationstatement.executeUpdateDelete();
            sqlimanipulationstatement.clearBindings();
            sqlimanipulationstatement.close();
            sqlimanipulationstatement=null;
            sqlimanipulationstatement=wrmysqlitedatabase.compileStatement("DELETE FROM ftssteptext WHERE stepthreadid=?");
            sqlimanipulationstatement.bindLong(1,stepthreadid);
            sqlimanipulationstatement.executeUpdateDelete();
            sqlimanipulationstatement.clearBindings();
            sqlimanipulationstatement.close();
            sqlimanipulationstatement=null;
            // Until this runs, the finally block's endTransaction rolls back all three deletes, so
            // an exception in any of them leaves the thread whole.
            wrmysqlitedatabase.setTransactionSuccessful();
        } catch (Exception e)
        {
            success=false;
        } finally
        {
            if (sqlimanipulationstatement!=null)
            {
                sqlimanipulationstatement.clearBindings();
                sqlimanipulationstatement.close();
                sqlimanipulationstatement=null;
            }
            if (wrmysqlitedatabase!=null)
            {
                if (wrmysqlitedatabase.isOpen())
                {
                    if (wrmysqlitedatabase.inTransaction()) wrmysqlitedatabase.endTransaction();
                    wrmysqlitedatabase.close();
                }
            }
        }
        return success;
    } // end function

    /**
     * Deletes the thread and rebuilds it from the list inside one transaction, using the same pair
     * layout as insertThreadWithSteps. The rebuilt thread receives a new AUTOINCREMENT id rather
     * than the old one, and only a boolean comes back, so callers have to reload the thread list
     * to find it. An empty list commits the delete and returns true.
     */
    public synchronized boolean replaceSteps(long newthreadid,ArrayList<StringPair> replacagestepdatalist)
    {
        boolean replacer=false;
        SQLiteDatabase wrmysqlitedatabase=null;
        SQLiteStatement sqlimanipulationstatement=null;
        try
        {
            wrmysqlitedatabase=instance.getWritableDatabase();
            wrmysqlitedatabase.beginTransaction();
            sqlimanipulationstatement = wrmysqlitedatabase.compileStatement("DELETE FROM stepthread WHERE stepthreadid=?");
            sqlimanipulationstatement.bindLong(1,newthreadid);
            // Kept to tell whether the thread existed; the FTS deletes still run first, but they
            // are undone when it did not.
            int rowaffectedsplitinto=sqlimanipulationstatement.executeUpdateDelete();
            sqlimanipulationstatement.clearBindings();
            sqlimanipulationstatement.close();
            sqlimanipulationstatement=null;
            sqlimanipulationstatement=wrmysqlitedatabase.compileStatement("DELETE FROM ftssteptitle WHERE stepthreadid=?");
            sqlimanipulationstatement.bindLong(1,newthreadid);
            sqlimanipulationstatement.executeUpdateDelete();
            sqlimanipulationstatement.clearBindings();
            sqlimanipulationstatement.close();
            sqlimanipulationstatement=null;
            sqlimanipulationstatement=wrmysqlitedatabase.compileStatement("DELETE FROM ftssteptext WHERE stepthreadid=?");
            sqlimanipulationstatement.bindLong(1,newthreadid);
            sqlimanipulationstatement.executeUpdateDelete();
            sqlimanipulationstatement.clearBindings();
            sqlimanipulationstatement.close();
            sqlimanipulationstatement=null;
            // Returning here leaves the transaction unmarked, so the finally block's
            // endTransaction undoes the FTS deletes; an unknown id therefore changes nothing and
            // yields false.
            if (rowaffectedsplitinto <=0) return replacer;
            // lets start split block
            for (int index=0;index < replacagestepdatalist.size();index++)
            {
                if (index==0)
                {
                    // Only the first of element 0 is used, as the title. Its second is not
                    // stored.
                    newthreadid = insertThread(wrmysqlitedatabase,replacagestepdatalist.get(index).first);
                    if (newthreadid <1) return replacer;
                } else if (index > 0)
                {
                    if (newthreadid <=0) return replacer;
                    // A failed step insert has already ended the transaction and closed the
                    // database, so the finally block skips both; that unmarked end restores the
                    // deleted thread.
                    if (!insertStep(wrmysqlitedatabase,newthreadid,replacagestepdatalist.get(index)))
                    {
                        return replacer;
                    } // end statusfailure
                } else return replacer;
            } // end index
            wrmysqlitedatabase.setTransactionSuccessful();
            //End of split block
            replacer=true;
        } catch (Exception e)
        {

        }finally
        {
            if (sqlimanipulationstatement!=null)
            {
                sqlimanipulationstatement.clearBindings();
                sqlimanipulationstatement.close();
                sqlimanipulationstatement = null;
            }
            if (wrmysqlitedatabase!=null)
            {
                if (wrmysqlitedatabase.isOpen())
                {
                    if (wrmysqlitedatabase.inTransaction()) wrmysqlitedatabase.endTransaction();
                    wrmysqlitedatabase.close();
                }
            }
        }
        return replacer;
    } // end function

    /**
     * Lists every thread as id and title, newest first because AUTOINCREMENT ids only grow. An
     * empty table gives an empty list; an exception gives null.
     */
    public synchronized ArrayList<ThreadSummary> getThreads()
    {
        ArrayList<ThreadSummary> dummysteps = new ArrayList<ThreadSummary>();
        Cursor sqlitecursor= null;
        SQLiteDatabase wrmydatabase=null;
        try
        {
            wrmydatabase = instance.getWritableDatabase();
            sqlitecursor=wrmydatabase.rawQuery("SELECT stepthreadid,steptitle FROM stepthread ORDER BY stepthreadid DESC", new String[]
                    {});
            // On an empty cursor moveToFirst fails and isAfterLast reports true, so the loop body
            // never runs.
            sqlitecursor.moveToFirst();
            while (!sqlitecursor.isAfterLast())
            {
                long stepthreadid = sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid"));
                String threadtitle = sqlitecursor.getString(sqlitecursor.getColumnIndex("steptitle"));
                dummysteps.add(new ThreadSummary(stepthreadid,threadtitle));
                sqlitecursor.moveToNext();
            } // end while
        } catch (Exception e)
        {
            dummysteps = null;
        } finally
        {
            if (sqlitecursor != null)
            {
                if (!sqlitecursor.isClosed()) sqlitecursor.close();
            }
            if (wrmydatabase != null)
            {
                if (wrmydatabase.isOpen()) wrmydatabase.close();
            }
        }
        return dummysteps;
    } // end function


    /**
     * Returns the thread's steps as (text, media) pairs in insertion order; the title pair given
     * as element 0 on insert is not among them, since it lives in stepthread. A thread with no
     * step rows and a query failure both give null, never an empty list.
     */
    public synchronized ArrayList<StringPair> getSteps(long stepthreadid)
    {
        ArrayList<StringPair> dummysteps = null;
        Cursor sqlitecursor= null;
        SQLiteDatabase wrmydatabase=null;
        try
        {
            wrmydatabase = instance.getWritableDatabase();
            sqlitecursor=wrmydatabase.rawQuery("SELECT steptext,stepmediaresource FROM steps WHERE stepthreadid=? ORDER BY allstepid ASC", new String[]
                    {Long.toString(stepthreadid)});

            if (sqlitecursor.getCount()>0)
            {
                dummysteps=new ArrayList<StringPair>();
                sqlitecursor.moveToFirst();
                while (!sqlitecursor.isAfterLast())
                {
                    // Columns are read by position, matching the SELECT order of steptext, then
                    // stepmediaresource.
                    String steptext = sqlitecursor.getString(0);
                    String stepmediaresource = sqlitecursor.getString(1);
                    dummysteps.add(new StringPair(steptext, stepmediaresource));
                    sqlitecursor.moveToNext();
                } // end while
            } // end getcount>0 check
        } catch (Exception e)
        {
            dummysteps = null;
        } finally
        {
            if (sqlitecursor != null)
            {
                if (!sqlitecursor.isClosed()) sqlitecursor.close();
            }
            if (wrmydatabase != null)
            {
                if (wrmydatabase.isOpen()) wrmydatabase.close();
            }
        }
        return dummysteps;
    } // end function
    /**
     * Returns null both when no thread has that id and when the query fails: with no row,
     * moveToFirst fails and getString(0) throws, and the catch turns that into null.
     */
    public synchronized String getThreadTitle(long stepthreadid)
    {
        String steptitle = "";
        Cursor sqlitecursor= null;
        SQLiteDatabase wrmydatabase=null;
        try
        {
            wrmydatabase = instance.getWritableDatabase();
            sqlitecursor=wrmydatabase.rawQuery("SELECT steptitle FROM stepthread WHERE stepthreadid=? LIMIT 1", new String[]
                    {Long.toString(stepthreadid)});
            sqlitecursor.moveToFirst();
            steptitle=sqlitecursor.getString(0);
        } catch (Exception e)
        {
            steptitle = null;
        } finally
        {
            if (sqlitecursor != null)
            {
                if (!sqlitecursor.isClosed()) sqlitecursor.close();
            }
            if (wrmydatabase != null)
            {
                if (wrmydatabase.isOpen()) wrmydatabase.close();
            }
        }
        return steptitle;
    }
    /**
     * Collects up to 20 matching thread ids in four passes, each run only while fewer than 20 are
     * held: FTS MATCH on titles, LIKE on titles, MATCH on step text, then LIKE on step text. Ids
     * keep the order they were found in, so title matches come before text matches, and each pass
     * lists newest threads first. Each id is then paired with its title. No match gives null, as
     * does any exception, including keywords that are not a valid MATCH expression.
     */
    public synchronized ArrayList<Step> searchThreads(String searchkeywords)
    {
        ArrayList<Step> searchedsteps = null;
        Cursor sqlitecursor= null;
        SQLiteDatabase wrmydatabase=null;
        try
        {
            wrmydatabase = instance.getWritableDatabase();
            sqlitecursor=wrmydatabase.rawQuery("SELECT stepthreadid FROM ftssteptitle WHERE steptitle MATCH ? ORDER BY stepthreadid DESC LIMIT 20", new String[]
                    {searchkeywords});
            // Accumulates ids across all passes; its size is the stop test after each pass.
            ArrayList<Long> threadidsencountered=new ArrayList<Long>();
            if (sqlitecursor.getCount()>0)
            {
                sqlitecursor.moveToFirst();
                while (!sqlitecursor.isAfterLast())
                {
                    threadidsencountered.add(sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid")));
                    if (threadidsencountered.size() >=20) break;
                    sqlitecursor.moveToNext();
                } // end while
            } // end count check
            if (threadidsencountered.size()<20)
            {
                // The previous cursor is closed before the variable is reassigned, since the
                // finally block closes only the last one.
                sqlitecursor.close();
                sqlitecursor=wrmydatabase.rawQuery("SELECT stepthreadid FROM ftssteptitle WHERE steptitle LIKE ? ORDER BY stepthreadid DESC LIMIT 20", new String[]
                        {"%" + searchkeywords + "%"});
                if (sqlitecursor.getCount()>0)
                {
                    sqlitecursor.moveToFirst();
                    while (!sqlitecursor.isAfterLast())
                    {
                        if (!containsId(threadidsencountered,sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid"))))
                        {
                            threadidsencountered.add(sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid")));
                        } // end if
                        // A pass can add fewer ids than it reads, because ids already held are
                        // skipped. Example: 15 title MATCH hits plus 10 LIKE rows of which 3 are
                        // new give 18, so the step-text passes still run; the break stops the
                        // total at 20.
                        if (threadidsencountered.size() >=20) break;
                        sqlitecursor.moveToNext();
                    } // end while
                } // end getcount check
            } // end threadids encountered check less than
            if (threadidsencountered.size()<20)
            {
                sqlitecursor.close();
                // Each step row carries its thread id, so several matching steps of one thread
                // repeat that id; containsId keeps only the first.
                sqlitecursor=wrmydatabase.rawQuery("SELECT stepthreadid FROM ftssteptext WHERE steptext MATCH ? ORDER BY stepthreadid DESC LIMIT 20", new String[]
                        {searchkeywords});
                if (sqlitecursor.getCount()>0)
                {
                    sqlitecursor.moveToFirst();
                    while (!sqlitecursor.isAfterLast())
                    {
                        if (!containsId(threadidsencountered,sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid"))))
                        {
                            threadidsencountered.add(sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid")));
                        } // end if
                        if (threadidsencountered.size() >=20) break;
                        sqlitecursor.moveToNext();
                    } // end while
                } // end sqlitecursor.getCount check
            } // end threadidsencountered check less than 20
            if (threadidsencountered.size() <20)
            {
                sqlitecursor.close();
                sqlitecursor = wrmydatabase.rawQuery("SELECT stepthreadid FROM ftssteptext WHERE steptext LIKE ? ORDER BY stepthreadid DESC LIMIT 20", new String[]
                        {"%" + searchkeywords + "%"});
                if (sqlitecursor.getCount()>0)
                {
                    sqlitecursor.moveToFirst();
                    while (!sqlitecursor.isAfterLast())
                    {
                        if (!containsId(threadidsencountered,sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid"))))
                        {
                            threadidsencountered.add(sqlitecursor.getLong(sqlitecursor.getColumnIndex("stepthreadid")));
                        } // end if
                        if (threadidsencountered.size() >=20) break;
                        sqlitecursor.moveToNext();
                    } // end while
                } // end getcount check
            } // end threadids less than 20 check
            // let base search result from threadidsencountered
            if (threadidsencountered.size() >0)
            {
                String dummystepthreadtitle;
                for (int index=0,length=threadidsencountered.size();index<length;index++)
                {
                    // The list is created only once an id exists, so a search with no hits returns
                    // null rather than an empty list; add(index, …) appends, because index equals
                    // the current size.
                    if (index==0) searchedsteps=new ArrayList<Step>(length);
                    // The nested call locks the same object, which Java allows because the lock is
                    // reentrant; a thread id with no title row gives a Step whose title is null.
                    dummystepthreadtitle=getThreadTitle(threadidsencountered.get(index));
                    searchedsteps.add(index,new Step(threadidsencountered.get(index),dummystepthreadtitle));
                } // end index
            } // end threadsencouered
        } catch (Exception e)
        {
            searchedsteps = null;
        } finally
        {
            if (sqlitecursor != null)
            {
                if (!sqlitecursor.isClosed()) sqlitecursor.close();
            }
            if (wrmydatabase != null)
            {
                if (wrmydatabase.isOpen()) wrmydatabase.close();
            }
        }
        return searchedsteps;
    } // end function

    /**
     * Inserts a new thread in one transaction: the first string of element 0 becomes the title,
     * and each later pair becomes a step in list order. Any failure returns false and rolls the
     * transaction back, either in the helper that failed or in the finally block. Example: with
     * four elements where the insert for element 2 fails, the thread row and the step from element
     * 1 are undone. An empty list inserts nothing and still returns true.
     */
    public synchronized boolean insertThreadWithSteps(ArrayList<StringPair> insertionstepdata)
    {
        boolean insertionstatus=false;
        long newthreadid=0;
        SQLiteDatabase wrmydatabase =null;
        try
        {
            wrmydatabase=instance.getWritableDatabase();
            //begin Transaction
            wrmydatabase.beginTransaction();
            for (int index=0;index < insertionstepdata.size();index++)
            {
                if (index == 0)
                {
                    newthreadid=insertThread(wrmydatabase,insertionstepdata.get(index).first);
                    // Returning inside try still runs the finally block, and since the transaction
                    // was never marked successful, nothing is kept.
                    if (newthreadid <1) return insertionstatus;
                } else if (index > 0)
                {
                    if (newthreadid <=0) return insertionstatus;
                    else
                    {
                        if (!insertStep(wrmydatabase,newthreadid,insertionstepdata.get(index)))
                        {
                            return insertionstatus;
                        } // end if
                    } // end insert step done succesuh check
                } else return insertionstatus;
            } // end index steps
            // mark the transaction successful
            wrmydatabase.setTransactionSuccessful();
            insertionstatus=true;
        } catch (Exception e)
        {
            insertionstatus=false;
        } finally
        {
            if (wrmydatabase!=null)
            {
                if (wrmydatabase.isOpen())
                {
                    if (wrmydatabase.inTransaction()) wrmydatabase.endTransaction();
                    wrmydatabase.close();
                }
            }
        }
        return insertionstatus;
    } // end insert function

    /**
     * Names the database file and passes version; the tables are created by onCreate the first
     * time a database is opened.
     */
    public StepDatabase(Context context)
    {
        super(context,"mystepsdatabase.db",null,version); // database factory
    }
    /**
     * Builds the single helper on the first call from the application context, so it does not keep
     * an Activity alive; later calls ignore their context argument.
     */
    public synchronized static StepDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            instance= new StepDatabase(context.getApplicationContext());
        } // end instance null if

        return instance;
    } // end getinstance

    /**
     * Runs on every open, before onCreate or onOpen; the ON DELETE CASCADE on steps takes effect
     * only because foreign keys are turned on here.
     */
    @Override
    public void onConfigure(SQLiteDatabase db)
    {
        // now to enable foreign constraint
        db.setForeignKeyConstraintsEnabled(true);
    } // end onconfigure

    /**
     * Runs once, when the database file does not yet exist. The FTS4 tables hold stepthreadid as a
     * plain column without a foreign key, which is why the delete paths clear them explicitly; the
     * index on steps(stepthreadid) serves getSteps and the cascading delete.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // lets create the tables and virtual tables
        db.execSQL("create table stepthread (stepthreadid INTEGER PRIMARY KEY AUTOINCREMENT "
                +", steptitle TEXT NOT NULL "
                +", creationdate INTEGER NOT NULL "
                +")"
        );

        db.execSQL("create table steps (allstepid INTEGER PRIMARY KEY AUTOINCREMENT "
                +", stepthreadid INTEGER NOT NULL "
                +", steptext TEXT NOT NULL DEFAULT ''"
                +", stepmediaresource TEXT NOT NULL DEFAULT ''"
                +", constraint fk_stepthread_stepthreadid_steps_stepthreadid FOREIGN KEY(stepthreadid) REFERENCES stepthread(stepthreadid) ON DELETE CASCADE ON UPDATE CASCADE "
                +")"  //end create table statemtn
        );
        final String CREATE_STEPS_INDEX = "CREATE INDEX idx_stepthreadindex ON steps(stepthreadid)";
        db.execSQL(CREATE_STEPS_INDEX);
        final String  CREATE_FTS_TABLE_STATEMENT1 = "CREATE VIRTUAL TABLE IF NOT EXISTS ftssteptitle USING fts4(stepthreadid,steptitle)";
        db.execSQL(CREATE_FTS_TABLE_STATEMENT1);
        final String  CREATE_FTS_TABLE_STATEMENT2 = "CREATE VIRTUAL TABLE IF NOT EXISTS ftssteptext USING fts4(allstepid,stepthreadid,steptext)";
        db.execSQL(CREATE_FTS_TABLE_STATEMENT2);

    } // end onCreate

    /**
     * Called only when the stored version is lower than version; being empty, it leaves existing
     * tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
    }
    /**
     * Row type returned by getThreads, holding a thread's id and title.
     */
    public static class ThreadSummary
    {
        public long threadId;
        public String title;
        public ThreadSummary(long threadId,String title)
        {
            this.threadId = threadId;
            this.title = title;
        } // end constructor
    } // end class ThreadSummary
    /**
     * Row type returned by searchThreads: a matching thread's id and title.
     */
    public static class Step
    {
        public Long threadId;
        public String title;
        public Step(Long threadId,String title)
        {
            this.threadId=threadId;
            this.title = title;
        } // end constructor

    } // end class Step

 } // end class StepDatabase
