/*
 * Keeps a bounded list of pooled database connections guarded by one reentrant lock, handing them
 * out to callers and taking them back, while a background sweeper thread trims the list.
 * getConnection first reuses a free entry, then creates one through the connection creator while
 * the list is below its maximum, and otherwise polls every 10 ms until an entry frees up or the
 * timeout runs out. putConnection commits a returned connection, checks it, and either marks it
 * free or drops it and scans the rest of the pool for dead entries. The sweeper, started by the
 * constructor, closes connections held too long and idle ones beyond the minimum size, sleeping
 * checkInterval between passes. The monitoring getters work on copies of the list taken without
 * the lock.
 */
package PrireDex.PeakPerformance.DAS2.DBPool;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBHandler.IConnectionCreator;
import PrireDex.PeakPerformance.DAS2.Util.Logger;
import PrireDex.PeakPerformance.Utility.StringHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements Runnable so the constructor can hand this same instance to the sweeper thread, which
 * runs run until that thread is interrupted.
 */
public class ConnectionPool implements Runnable
{
    private int poolMinSize; // pool min size
    private int poolMaxSize; // pool max size
    private int checkInterval; // PoolSweeper thread interval
    private int timeOut; // wait time for connection (Setting 0 : wait until get a new connection)
    private String dbName; // database name

    /**
     * Milliseconds an in-use connection may stay taken out before the sweeper removes and closes
     * it; a value of zero or less turns that check off. Both defaults here are always replaced by
     * the constructor arguments.
     */
    private int disconnectTimeInterval = DAS2Config.DEFAULT_DISCONNECT_TIME_INTERVAL;
    /**
     * Milliseconds since a free connection was last taken out after which the sweeper closes it,
     * but only while the pool holds more than poolMinSize entries.
     */
    private int connectionLifeTime = DAS2Config.DEFAULT_CONNECTION_LIFE_TIME;

    /**
     * Guards the pool list and the in-use flags; a ReentrantLock is used because the waiting loops
     * in getConnection need tryLock, including the timed form.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * New connections are inserted at index 0, so getAvailableConnection, which scans from the
     * front, prefers the entries added most recently, while the sweeper scans from the back and
     * reaches the entries added earliest first.
     */
    private ArrayList<PooledConnection> pool = new ArrayList<PooledConnection>();
    public IConnectionCreator connectionCreator;

    /**
     * When true, the constructor opens poolMinSize connections before the sweeper starts.
     */
    private boolean isPreOpenConnection = true;

    /**
     * Set once by the constructor; stopPoolSweeper interrupts it.
     */
    private Thread sweeperThread = null;

    /**
     * Throws only if pre-opening a connection fails. In that case the connections already opened
     * are closed, and no sweeper thread has been started yet.
     */
    public ConnectionPool(IConnectionCreator p_ConnectionCreator, int p_PoolMinSize, int p_PoolMaxSize, int p_CheckInterval, int p_TimeOut, String p_dbName, int p_disconnectTimeInterval, int p_connectionLifeTime, boolean p_isPreOpenConnection)
            throws Exception
    {
        this.connectionCreator = p_ConnectionCreator;
        this.poolMinSize = p_PoolMinSize;
        this.poolMaxSize = p_PoolMaxSize;
        this.checkInterval = p_CheckInterval;
        this.timeOut = p_TimeOut;
        this.dbName = p_dbName;

        this.disconnectTimeInterval = p_disconnectTimeInterval;
        this.connectionLifeTime = p_connectionLifeTime;

        this.isPreOpenConnection = p_isPreOpenConnection;

        if (this.isPreOpenConnection)
        {
            // Every connection is kept taken out until all are open, so each getConnection call
            // finds no free entry and creates a new one instead of reusing the previous; with
            // poolMinSize 3 this makes three entries, which the loop below then frees through
            // putConnection.
            ArrayList<PooledConnection> tempConnectionContainer = new ArrayList<PooledConnection>();
            try
            {
                for (int i = 0; i < p_PoolMinSize; i++)
                    tempConnectionContainer.add(this.getConnection());
            }
            catch (Exception e)
            {
                // The connections opened so far are already in the pool, added by getConnection,
                // so clearing the pool also closes the ones held in the temporary list.
                this.closeAllConnection();
                throw e;
            }
            for (int i = 0; i < tempConnectionContainer.size(); i++)
                this.putConnection(tempConnectionContainer.get(i));
        }

        // Started only after pre-opening succeeded, so a failing constructor leaves no thread
        // running.
        sweeperThread = new Thread(this);
        sweeperThread.setName("TPoolSweeper_" + this.dbName);
        sweeperThread.start();
    }

    /**
     * Returns a connection marked in use, passing setInUse the milliseconds spent since entry; it
     * tries in order a free entry, a new entry while under poolMaxSize, and then the polling wait,
     * and throws if the wait ends empty-handed.
     */
    public PooledConnection getConnection() throws Exception
    {
        long startTime = System.currentTimeMillis();
        PooledConnection pooledConn = null;
        int poolSize = 0;
        lock.lock();
        try
        {
            // Read under the lock, but the lock is released before creating, so the size is checked
            // again under the lock that guards the creation.
            poolSize = pool.size();
            pooledConn = getAvailableConnection();
            if (pooledConn != null)
                pooledConn.setInUse(true, System.currentTimeMillis() - startTime);
        }
        finally
        {
            lock.unlock();
        }

        if (pooledConn == null)
        {
            // Uses the size snapshot taken under the first lock, so a full pool skips straight to
            // waiting.
            if (poolSize < this.poolMaxSize)
            {
                lock.lock();
                try
                {
                    // A caller that lost the race to the last free place waits below instead.
                    if (pool.size() < this.poolMaxSize)
                    {
                        // The connection is opened while the lock is held, so other callers block
                        // on the lock until creation ends.
                        pooledConn = this.connectionCreator.createConnection();
                        if (pooledConn != null)
                            pooledConn.setInUse(true, System.currentTimeMillis() - startTime);
                        pool.add(0, pooledConn);
                    }
                }
                finally
                {
                    lock.unlock();
                }
            }
            // Reached when the pool was full at the snapshot or another caller filled the last
            // place between the two locked sections.
            if (pooledConn == null)
            {
                try
                {
                    // Budget in milliseconds, reduced after each round by the real time the round
                    // took, including the 10 ms sleep and any lock wait; with timeOut 100 and an
                    // uncontended lock, roughly ten rounds are tried before giving up.
                    long remainedTime = this.timeOut;
                    long dtNow;
                    if (remainedTime > 0)
                    {
                        while (remainedTime > 0 && pooledConn == null)
                        {
                            dtNow = System.currentTimeMillis();
                            Thread.sleep(10);
                            // Waits for the lock for at most the remaining budget; if that wait
                            // times out, the elapsed time still comes off remainedTime and ends
                            // the loop.
                            if (lock.tryLock(remainedTime, TimeUnit.MILLISECONDS))
                            {
                                try
                                {
                                    // Each round tries creating before reusing, so a place freed
                                    // by a removed dead or expired entry is refilled here.
                                    if (pool.size() < this.poolMaxSize)
                                    {
                                        pooledConn = this.connectionCreator.createConnection();
                                        if (pooledConn != null)
                                            pooledConn.setInUse(true, System.currentTimeMillis() - startTime);
                                        pool.add(0, pooledConn);
                                    }
                                    else
                                    {
                                        pooledConn = getAvailableConnection();
                                        if (pooledConn != null)
                                            pooledConn.setInUse(true, System.currentTimeMillis() - startTime);
                                    }
                                }
                                finally
                                {
                                    lock.unlock();
                                }
                            }

                            remainedTime -= (System.currentTimeMillis() - dtNow);
                        }
                    }
                    else
                    {
                        // Waits forever.
                        while (pooledConn == null)
                        {
                            Thread.sleep(10);
                            // The untimed tryLock returns at once when the lock is held, and the
                            // loop simply retries after the next 10 ms sleep.
                            if (lock.tryLock())
                            {
                                try
                                {
                                    if (pool.size() < this.poolMaxSize)
                                    {
                                        pooledConn = this.connectionCreator.createConnection();
                                        if (pooledConn != null)
                                            pooledConn.setInUse(true, System.currentTimeMillis() - startTime);
                                        pool.add(0, pooledConn);
                                    }
                                    else
                                    {
                                        pooledConn = getAvailableConnection();
                                        if (pooledConn != null)
                                            pooledConn.setInUse(true, System.currentTimeMillis() - startTime);
                                    }
                                }
                                finally
                                {
                                    lock.unlock();
                                }
                            }
                        }
                    }

                    // Only the timed branch can get here with no connection, because the untimed
                    // loop exits only once it holds one.
                    if (pooledConn == null)
                        throw new Exception("There is no available connection even though the system has been waited for TimeOut(" + this.timeOut + "ms).");
                }
                catch (Throwable tw)
                {
                    // Every failure in the waiting stage, including creator errors, an interrupted
                    // sleep and the timeout above, is logged and rethrown as an Exception carrying
                    // the original as its cause.
                    Logger.getInstance().write(dbName, "ConnectionPool", "getConnection", tw, Logger.RUN);
                    throw new Exception(tw);
                }
            }
        }

        return pooledConn;
    }

    /**
     * Called only with the lock held; returns the first entry whose in-use flag is false, or null
     * when every entry is in use or the pool is empty.
     */
    private PooledConnection getAvailableConnection()
    {
        Iterator<PooledConnection> iter = pool.iterator();
        PooledConnection pooledConn = null;
        while (iter.hasNext())
        {
            pooledConn = iter.next();
            if (!pooledConn.isInUse())
                return pooledConn;
        }

        return null;
    }

    private ArrayList<PooledConnection> getAllConnection()
    {
        // A copy, so putConnection can walk it while removing entries from the live pool.
        return new ArrayList<PooledConnection>(pool);
    }

    /**
     * Returns true when the connection passed its checks and was marked free, and false when it
     * was found dead, removed and closed.
     */
    public boolean putConnection(PooledConnection p_PooledConnection)
    {
        boolean isDeadConnection = false;

        try
        {
            // Committing first means pending work is never left on a connection handed out again;
            // if commit throws, the catch below treats the connection as dead.
            p_PooledConnection.commit();
            // A timeout of 0 passed to isValid means the JDBC check runs with no time limit.
            if (p_PooledConnection.connection == null || !p_PooledConnection.connection.isValid(0))
            {
                isDeadConnection = true;
                Logger.getInstance().write(dbName, "ConnectionPool", "putConnection", "Detected a dead connection. Connection status is not valid. CreatedTime=" + p_PooledConnection.getCreatedTimeInfoString() + ", DBHostName=" + p_PooledConnection.getDbHostName() + ", DBHostAddresses=" + p_PooledConnection.getDbHostAddress(), Logger.RUN);
            }
        }
        catch (Throwable tw)
        {
            isDeadConnection = true;
            Logger.getInstance().write(dbName, "ConnectionPool", "putConnection", tw, "Detected a dead connection. CreatedTime=" + p_PooledConnection.getCreatedTimeInfoString() + ", DBHostName=" + p_PooledConnection.getDbHostName() + ", DBHostAddresses=" + p_PooledConnection.getDbHostAddress(), Logger.RUN);
        }

        if (isDeadConnection)
        {
            lock.lock();
            try
            {
                // isRemoved is false when the entry had already left the pool, for example after
                // the sweeper's disconnect pass; it is closed either way, but the full pool check
                // below runs only when this call removed it.
                boolean isRemoved = pool.remove(p_PooledConnection);
                p_PooledConnection.close();
                if (isRemoved)
                    Logger.getInstance().write(dbName, "ConnectionPool", "putConnection", "Removed a dead connection from pool. CreatedTime=" + p_PooledConnection.getCreatedTimeInfoString() + ", DBHostName=" + p_PooledConnection.getDbHostName() + ", DBHostAddresses="
                            + p_PooledConnection.getDbHostAddress(), Logger.RUN);

                // Checks every remaining entry, including ones other callers hold in use, with the
                // lock held for the whole scan, so getConnection and other returns wait until it
                // ends.
                if (!pool.isEmpty() && isRemoved)
                {
                    ArrayList<PooledConnection> tempConnectionList = this.getAllConnection();
                    PooledConnection checkPooledConnection = null;
                    if (!tempConnectionList.isEmpty())
                        checkPooledConnection = tempConnectionList.remove(0);

                    if (checkPooledConnection == null)
                        return false;

                    Logger.getInstance().write(dbName, "ConnectionPool", "putConnection", "ConnectionCheck started. Based connection info : CreatedTime=" + p_PooledConnection.getCreatedTimeInfoString() + ", DBHostName=" + p_PooledConnection.getDbHostName() + ", DBHostAddresses=" + p_PooledConnection.getDbHostAddress(), Logger.RUN);

                    boolean isConnectionDead = false;
                    // Drains the snapshot from the front, one entry per round; removing from the
                    // live pool does not change the snapshot.
                    while (checkPooledConnection != null)
                    {
                        isConnectionDead = false;

                        try
                        {
                            // Dead entries are removed from the pool and closed, as is the returned
                            // connection above.
                            if (checkPooledConnection.connection == null || !checkPooledConnection.connection.isValid(0) || checkPooledConnection.connection.isClosed())
                                isConnectionDead = true;
                        }
                        catch (Throwable tw)
                        {
                            isConnectionDead = true;
                            Logger.getInstance().write(dbName, "ConnectionPool", "putConnection", tw, Logger.RUN);
                        }

                        if (isConnectionDead)
                        {
                            isRemoved = pool.remove(checkPooledConnection);
                            checkPooledConnection.close();

                            if (isRemoved)
                                Logger.getInstance().write(dbName, "ConnectionPool", "putConnection", "Removed a closed connection from pool. CreatedTime=" + checkPooledConnection.getCreatedTimeInfoString() + ", DBHostName=" + checkPooledConnection.getDbHostName() + ", DBHostAddresses="
                                        + checkPooledConnection.getDbHostAddress(), Logger.RUN);
                        }

                        if (!tempConnectionList.isEmpty())
                            checkPooledConnection = tempConnectionList.remove(0);
                        else
                            checkPooledConnection = null;
                    }

                    Logger.getInstance().write(dbName, "ConnectionPool", "putConnection", "ConnectionCheck finished. Based connection info : CreatedTime=" + p_PooledConnection.getCreatedTimeInfoString() + ", DBHostName=" + p_PooledConnection.getDbHostName() + ", DBHostAddresses=" + p_PooledConnection.getDbHostAddress(), Logger.RUN);
                }
            }
            finally
            {
                lock.unlock();
                // Because this return sits in a finally block, the dead path returns false even
                // when closing or logging above throws, and that exception is dropped.
                if (isDeadConnection)
                    return false;
            }
        }
        else
        {
            lock.lock();
            try
            {
                // Only the flag changes; the entry keeps its place in the list.
                p_PooledConnection.setInUse(false);
            }
            finally
            {
                lock.unlock();
            }
        }

        return true;
    }

    public void run()
    {
        try
        {
            while (!Thread.currentThread().isInterrupted())
            {
                // Closes connections that callers have held for at least disconnectTimeInterval ms
                // since take-out; with an interval of 60000, a connection taken out at time t is
                // closed by the first sweep at or after t + 60000, while the caller still holds
                // the object.
                if (this.disconnectTimeInterval > 0)
                {
                    lock.lock();
                    try
                    {
                        PooledConnection pooledConn = null;
                        // Walks backwards so removing the entry at index i does not shift the
                        // lower indexes still to be visited.
                        for (int i = pool.size() - 1; i >= 0; i--)
                        {
                            pooledConn = pool.get(i);
                            if (pooledConn.isInUse() && (System.currentTimeMillis() - pooledConn.getTakeOutTime()) >= this.disconnectTimeInterval)
                            {
                                try
                                {
                                    Logger.getInstance().write(dbName, "ConnectionPool", "TPoolSweeper", "Close the connection. Connection usage time exceeds DISCONNECT_TIME_INTERVAL (" + this.disconnectTimeInterval + "ms). Connection created time : "
                                            + pooledConn.getCreatedTimeInfoString() + ", DBHostName=" + pooledConn.getDbHostName() + ", DBHostAddresses=" + pooledConn.getDbHostAddress(), Logger.RUN);
                                    pool.remove(pooledConn);
                                    pooledConn.close();
                                    pooledConn = null;
                                }
                                catch (Exception e)
                                {
                                    Logger.getInstance().write(dbName, "ConnectionPool", "TPoolSweeper", e, Logger.RUN);
                                }
                            }
                        }
                    }
                    finally
                    {
                        lock.unlock();
                    }
                }

                // This size check runs without the lock and only decides whether to enter; the
                // check after each removal stops trimming at the minimum, so with poolMinSize 2
                // and five idle expired entries, the three at the back are closed.
                if (pool.size() > this.poolMinSize)
                {
                    lock.lock();
                    try
                    {
                        PooledConnection pooledConn = null;
                        for (int i = pool.size() - 1; i >= 0; i--)
                        {
                            pooledConn = pool.get(i);
                            // Idle age is measured from getTakeOutTime(), the time the entry was
                            // last handed out.
                            if (!pooledConn.isInUse() && (System.currentTimeMillis() - pooledConn.getTakeOutTime()) >= this.connectionLifeTime)
                            {
                                Logger.getInstance().write(dbName, "ConnectionPool", "TPoolSweeper", "Close the connection. Elapsed time after connection not in use exceeds CONNECTION_LIFE_TIME (" + this.connectionLifeTime + "ms). Connection created time : "
                                        + pooledConn.getCreatedTimeInfoString() + ", DBHostName=" + pooledConn.getDbHostName() + ", DBHostAddresses=" + pooledConn.getDbHostAddress(), Logger.RUN);
                                // The entry leaves the pool before close is tried, so a failing
                                // close still shrinks the pool.
                                pool.remove(pooledConn);
                                try
                                {
                                    pooledConn.close();
                                }
                                catch (Exception e)
                                {
                                    Logger.getInstance().write(dbName, "ConnectionPool", "TPoolSweeper", e, Logger.RUN);
                                }
                                pooledConn = null;
                                if (pool.size() <= this.poolMinSize)
                                    break;
                            }
                        }
                    }
                    finally
                    {
                        lock.unlock();
                    }
                }

                // An interrupt during this sleep throws InterruptedException and ends the loop.
                Thread.sleep(checkInterval);
            }
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag that the exception cleared before logging the thread's
            // end.
            Thread.currentThread().interrupt();
        }
        catch (Throwable tw)
        {
            // Any other failure also ends the sweeper after logging; the pool keeps serving
            // connections, but nothing trims it any longer.
            Logger.getInstance().write(dbName, "ConnectionPool", "TPoolSweeper", tw, Logger.RUN);
        }

        Logger.getInstance().write(dbName, "ConnectionPool", "TPoolSweeper", "Thread End.", Logger.RUN);
    }

    /**
     * Takes effect on the next call that reads each value; lowering poolMaxSize closes nothing, it
     * only blocks new creations until the pool shrinks below the new bound.
     */
    public void setPoolAttributes(int p_PoolMinSize, int p_PoolMaxSize, int p_CheckInterval, int p_TimeOut)
    {
        this.poolMinSize = p_PoolMinSize;
        this.poolMaxSize = p_PoolMaxSize;
        this.checkInterval = p_CheckInterval;
        this.timeOut = p_TimeOut;
    }

    public IConnectionCreator getConnectionCreator()
    {
        return connectionCreator;
    }

    public void closeAllConnection()
    {
        // Each entry is closed in turn, with a failure logged and the loop continuing, then the
        // list is emptied; the sweeper thread keeps running.
        lock.lock();
        try
        {
            for (int i = 0; i < pool.size(); i++)
            {
                try
                {
                    pool.get(i).close();
                }
                catch (Throwable tw)
                {
                    Logger.getInstance().write(dbName, "ConnectionPool", "closeAllConnection", StringHandler.getStackTrace(tw), Logger.RUN);
                }
            }
            pool.clear();
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Counts entries not in use within a copy of the list, so the number may already be stale when
     * returned.
     */
    public int countAvailableConnection()
    {
        int count = 0;

        @SuppressWarnings("unchecked")
        ArrayList<PooledConnection> copiedPool = (ArrayList<PooledConnection>) this.pool.clone();
        Iterator<PooledConnection> iter = copiedPool.iterator();
        PooledConnection pc;
        while (iter.hasNext())
        {
            pc = iter.next();
            if (!pc.isInUse())
                count++;
        }

        return count;
    }

    /**
     * Keys are the decimal string of each connection's hashCode, the same keys used by
     * getConnectionDatabaseHostInfo and getConnectionMonitoringInfo, so their results can be
     * matched per connection.
     */
    public HashMap<String, Date> getConnectionCreatedTimes()
    {
        HashMap<String, Date> createdTimes = new HashMap<String, Date>();

        @SuppressWarnings("unchecked")
        ArrayList<PooledConnection> copiedPool = (ArrayList<PooledConnection>) this.pool.clone();
        PooledConnection conn;
        Iterator<PooledConnection> iter = copiedPool.iterator();
        while (iter.hasNext())
        {
            conn = iter.next();
            createdTimes.put(String.valueOf(conn.hashCode()), conn.getCreatedTime());
        }

        return createdTimes;
    }

    public Map<String, Map<String, String>> getConnectionDatabaseHostInfo()
    {
        Map<String, Map<String, String>> hostInfoMap = new HashMap<String, Map<String, String>>();

        ArrayList<PooledConnection> copiedPool = new ArrayList<PooledConnection>(this.pool);
        Iterator<PooledConnection> iter = copiedPool.iterator();
        PooledConnection conn;
        Map<String, String> tempValue;
        while (iter.hasNext())
        {
            conn = iter.next();
            tempValue = new HashMap<String, String>();
            tempValue.put("dbHostName", conn.getDbHostName());
            tempValue.put("dbHostAddress", conn.getDbHostAddress());
            hostInfoMap.put(String.valueOf(conn.hashCode()), tempValue);
        }

        return hostInfoMap;
    }

    /**
     * Per-connection figures keyed by hashCode string; lastUseElapsedTime is -1 when the take-out
     * time is not positive, and isInUse is stored as 1 or 0.
     */
    public HashMap<String, HashMap<String, Long>> getConnectionMonitoringInfo()
    {
        HashMap<String, HashMap<String, Long>> createdTimes = new HashMap<String, HashMap<String, Long>>();

        @SuppressWarnings("unchecked")
        ArrayList<PooledConnection> copiedPool = (ArrayList<PooledConnection>) this.pool.clone();
        PooledConnection conn;
        Iterator<PooledConnection> iter = copiedPool.iterator();
        HashMap<String, Long> list = null;
        while (iter.hasNext())
        {
            conn = iter.next();
            list = new HashMap<String, Long>();
            list.put("createdTime", conn.getCreatedTime().getTime());
            list.put("waitedTimeMax", conn.getwaitedTimeMax());
            list.put("waitedTimeCnt", conn.getwaitedTimeCnt());
            list.put("waitedTimeTot", conn.getwaitedTimeTot());
            list.put("lastUseElapsedTime", (conn.getTakeOutTime() > 0) ? System.currentTimeMillis() - conn.getTakeOutTime() : -1);
            list.put("isInUse", (conn.isInUse() ? 1L : 0L));
            createdTimes.put(String.valueOf(conn.hashCode()), list);
        }

        return createdTimes;
    }

    public int getCurrentPooledConnectionCount()
    {
        return this.pool.size();
    }

    /**
     * Largest waitedTimeMax among the current entries, or 0 for an empty pool; figures from
     * removed connections no longer count.
     */
    public long getConnectionWaitedTimeMax()
    {
        long ret = 0L;
        @SuppressWarnings("unchecked")
        ArrayList<PooledConnection> copiedPool = (ArrayList<PooledConnection>) this.pool.clone();
        PooledConnection conn;
        Iterator<PooledConnection> iter = copiedPool.iterator();
        while (iter.hasNext())
        {
            conn = iter.next();
            if (ret < conn.getwaitedTimeMax())
                ret = conn.getwaitedTimeMax();
        }

        return ret;
    }

    /**
     * Pools the totals before dividing, with integer division: counts 2 and 3 with totals 40 and
     * 60 give 100 / 5 = 20; a zero count returns 0.
     */
    public long getConnectionWaitedTimeAvg()
    {
        long l_waitedTimeCnt = 0L;
        long l_waitedTimeTot = 0L;
        @SuppressWarnings("unchecked")
        ArrayList<PooledConnection> copiedPool = (ArrayList<PooledConnection>) this.pool.clone();
        PooledConnection conn;
        Iterator<PooledConnection> iter = copiedPool.iterator();
        while (iter.hasNext())
        {
            conn = iter.next();
            l_waitedTimeCnt += conn.getwaitedTimeCnt();
            l_waitedTimeTot += conn.getwaitedTimeTot();
        }

        return (l_waitedTimeCnt == 0) ? 0 : l_waitedTimeTot / l_waitedTimeCnt;
    }

    /**
     * Counts free entries plus in-use entries whose isOpened reports false.
     */
    public int getAvailableDBConnectionCount()
    {
        int count = 0;
        @SuppressWarnings("unchecked")
        ArrayList<PooledConnection> copiedPool = (ArrayList<PooledConnection>) this.pool.clone();
        Iterator<PooledConnection> iter = copiedPool.iterator();
        PooledConnection pc;
        while (iter.hasNext())
        {
            pc = iter.next();
            if (!pc.isInUse())
                count++;
            else if (pc.isInUse() && !pc.isOpened())
                count++;
        }

        return count;
    }

    /**
     * Only interrupts the sweeper, which wakes from its sleep and ends; it neither waits for the
     * thread nor closes any connection.
     */
    public void stopPoolSweeper()
    {
        if (this.sweeperThread != null) {
            sweeperThread.interrupt();
        }
    }
}
