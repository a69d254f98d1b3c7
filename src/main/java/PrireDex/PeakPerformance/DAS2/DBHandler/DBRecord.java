/*
 * Holds one row of column values keyed by upper-cased column name and converts them on read into
 * strings, dates, numbers, byte arrays or CLOBs. Values go in through setValue(column, value) into
 * the inherited hashMap, while setValue(column) records names in keyList so getValue(int) can read
 * by position. Every getter upper-cases its argument, so lookups ignore case. Getters that catch
 * exceptions log them through Logger and return a fallback; wasDBNull reads the job's live result
 * set and rethrows instead. When a job is attached, Oracle CLOBs read through getValue or
 * getClobValue are passed to it through addTemporaryClob.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.Util.AbstractQueryParameter;
import PrireDex.PeakPerformance.DAS2.Util.EESDouble;
import PrireDex.PeakPerformance.DAS2.Util.EESInt;
import PrireDex.PeakPerformance.DAS2.Util.EESLong;
import PrireDex.PeakPerformance.DAS2.Util.Logger;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.sql.CLOB;

public class DBRecord extends AbstractQueryParameter
{
    /**
     * Shared format used by getDate to turn String values in year-month-day form into Dates.
     */
    public final static SimpleDateFormat DATE_FORMAT =  new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays null with the no-argument constructor; wasDBNull then fails, and CLOB registration in
     * getValue and getClobValue is skipped.
     */
    private AbstractJob job = null;

    public DBRecord()
    {

    }

    public DBRecord(AbstractJob job)
    {
        this.job = job;
    }

    /**
     * Stores the value under the upper-cased column name; setValue(column) puts the name in key
     * order.
     */
    public void setValue(String column, Object value)
    {
        this.hashMap.put(column.toUpperCase(), value);
    }

    public void setValue(String column)
    {
        // The name is upper-cased like the map keys and added only once, so a repeated call keeps
        // each column at its first position for getValue(int).
        if (!this.keyList.contains(column.toUpperCase()))
        {
            this.keyList.add(column.toUpperCase());
        }
    }

    public boolean wasNull(String column)
    {
        // Only values stored in this record count: a column never set and one set to null both
        // report true, while an empty string reports false.
        Object value = this.hashMap.get(column.toUpperCase());
        return (value == null);
    }

    /*
     * Checks the current row of the job's result set directly.
     */
    public boolean wasDBNull(String column) throws Exception
    {
        Object value = null;

        try
        {
            // Needs a job from the one-argument constructor with its result set on a row; the
            // lookup goes to the database row, not the stored map, and any failure, including a
            // NullPointerException when no job is set, is logged and rethrown.
            value = job.getResultSet().getObject(column.toUpperCase());
            return (value == null);
        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "wasDBNull", e, Logger.RUN);
            throw e;
        }
    }

    public String getValue(String column)
    {
        // Null and any unlisted type give an empty string, while a failure is logged and yields
        // null, so callers can tell a read error from an absent value.
        String l_result = null;
        try
        {
            Object l_value = this.hashMap.get(column.toUpperCase());

            if (l_value == null)
            {
                l_result = "";
            }
            else if (l_value instanceof String)
            {
                l_result = (String) l_value;
            }
            else if (l_value instanceof EESInt)
            {
                l_result = Integer.toString( ( (EESInt) l_value).getValue() );
            }
            else if (l_value instanceof EESLong)
            {
                l_result = Long.toString( ( (EESLong) l_value).getValue() );
            }
            else if (l_value instanceof EESDouble)
            {
                l_result = Double.toString( ( (EESDouble) l_value).getValue() );
            }
            else if (l_value instanceof Blob)
            {
                // Blobs and byte arrays give the markers "Blob" and "Binary" rather than their
                // content.
                l_result = "Blob";
            }
            else if (l_value instanceof Clob)
            {
                Clob tmpClob = ( (Clob) l_value);
                // JDBC positions start at 1, so this reads the whole CLOB as one string.
                l_result = tmpClob.getSubString(1, (int) tmpClob.length());

                // Oracle CLOBs are also handed to the job, which only happens when one is
                // attached.
                if (l_value instanceof CLOB && job != null)
                {
                    job.addTemporaryClob( (CLOB) l_value);
                }
            }
            else if (l_value instanceof byte[])
            {
                l_result = "Binary";
            }
            else if (l_value instanceof BigDecimal)
            {
                l_result = l_value.toString();
            }
            else if (l_value instanceof Double)
            {
                l_result = l_value.toString();
            }
            else if (l_value instanceof Float)
            {
                l_result = l_value.toString();
            }
            else if (l_value instanceof Date)
            {
                // Date covers subclasses such as java.sql.Timestamp, so each prints through its
                // own toString.
                l_result = l_value.toString();
            }
            else
            {
                l_result = "";
            }

            return l_result;
        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getValue", e, Logger.RUN);
            return null;
        }
    }

    public Object getObjectValue(String column)
    {
        // Returns the stored object unconverted, or null when the column was never set.
        return this.hashMap.get(column.toUpperCase());
    }

    public java.util.Date getDate(String column)
    {
        java.util.Date l_result = null;

        Object l_value = this.hashMap.get(column.toUpperCase());
        try
        {
            // Timestamp and Date values are returned as the same object; other types such as
            // numbers give null without logging, and a String that does not parse is logged and
            // gives null.
            if (l_value instanceof Timestamp)
            {
                l_result = (Date) l_value;
            }
            else if (l_value instanceof Date)
            {
                l_result = (Date) l_value;
            }
            else if (l_value instanceof String)
            {
                l_result = DATE_FORMAT.parse( (String) l_value);
            }
            else
            {
                l_result = null;
            }

            return l_result;
        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getDate", e, Logger.RUN);
            return null;
        }
    }

    public byte[] getBlobValue(String column)
    {
        try
        {
            Object value = this.hashMap.get(column.toUpperCase());
            if (value == null)
            {
                return null;
            }
            if (value instanceof Blob)
            {
                Blob blobValue = (Blob) value;
                // Copies the whole Blob from position 1; byte arrays are returned as stored, and
                // any other type gives null.
                return blobValue.getBytes(1, (int) blobValue.length());
            }

            if (value instanceof byte[])
            {
                return (byte[]) value;
            }

            return null;

        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getBlobValue", e, Logger.RUN);
            return null;
        }
    }

    public Clob getClobValue(String column)
    {
        try
        {
            Object value = this.hashMap.get(column.toUpperCase());
            if (value == null)
            {
                return null;
            }
            // Non-CLOB values give null rather than a conversion; unlike getValue, the CLOB object
            // itself is returned, registered with the job first if it is an Oracle CLOB.
            if (!(value instanceof Clob))
            {
                return null;
            }

            if (value instanceof CLOB && job != null)
            {
                job.addTemporaryClob( (CLOB) value);
            }
            return (Clob) value;

        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getClobValue", e, Logger.RUN);
            return null;
        }
    }

    public int getInt(String column)
    {
        // -1 survives only when conversion throws, since every completed branch overwrites it;
        // null or an empty string gives 0.
        int l_result = -1;
        Object l_value = this.hashMap.get(column.toUpperCase());
        try
        {
            if ("".equals(l_value) || l_value == null)
            {
                l_result = 0;
            }
            else
            {
                if (l_value instanceof String)
                {
                    // Strings go through a double so decimal text truncates toward zero, e.g.
                    // "12.7" gives 12 and "-3.9" gives -3.
                    l_result = (int) Double.parseDouble(l_value.toString());
                }
                else if (l_value instanceof EESInt)
                {
                    l_result = ( (EESInt) l_value).getValue();
                }
                else if (l_value instanceof EESLong)
                {
                    l_result = (int) ( (EESLong) l_value).getValue();
                }
                else if (l_value instanceof EESDouble)
                {
                    l_result = (int) ( (EESDouble) l_value).getValue();
                }
                else
                {
                    // Other types are parsed from their toString form, e.g. a BigDecimal of 42.50
                    // prints "42.50", parses to 42.5 and truncates to 42.
                    l_result = (int) Double.parseDouble(l_value.toString());
                }
            }
        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getInt", e, Logger.RUN);
        }
        return l_result;
    }

    public double getDouble(String column)
    {
        double l_result = -1;
        Object l_value = this.hashMap.get(column.toUpperCase());
        try
        {
            if ("".equals(l_value) || l_value == null)
            {
                l_result = 0;
            }
            else
            {
                if (l_value instanceof String)
                {
                    l_result = Double.parseDouble(l_value.toString());
                }
                else if (l_value instanceof EESInt)
                {
                    l_result = ( (EESInt) l_value).getValue();
                }
                else if (l_value instanceof EESLong)
                {
                    l_result = ( (EESLong) l_value).getValue();
                }
                else if (l_value instanceof EESDouble)
                {
                    l_result = ( (EESDouble) l_value).getValue();
                }
                else if (l_value instanceof BigDecimal)
                {
                    // BigDecimal is converted directly; remaining types are parsed from
                    // String.valueOf, and an unparsable value leaves the -1 fallback after
                    // logging.
                    l_result = ( (BigDecimal) l_value).doubleValue();
                }
                else
                {
                    l_result = Double.parseDouble(String.valueOf(l_value));
                }
            }
        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getDouble", e, Logger.RUN);
        }
        return l_result;
    }

    public String getValue(int index)
    {
        // Reads the column named at that position of keyList, so order follows the first
        // setValue(column) call for each name.
        return getValue(this.keyList.get(index));
    }

    public long getLong(String column)
    {
        long l_result = -1;
        try
        {
            Object obj = hashMap.get(column.toUpperCase());
            if ("".equals(obj) || obj == null)
            {
                return 0;
            }
            else
            {
                if (obj instanceof String)
                {
                    // Strings pass through a double, so "1e3" gives 1000 and "7.8" gives 7.
                    l_result = (long) Double.parseDouble(obj.toString());
                }
                else if (obj instanceof EESInt)
                {
                    // Integer-backed values are widened via their decimal string; the EESDouble
                    // branch truncates first, e.g. 9.99 gives 9.
                    l_result = Long.parseLong(String.valueOf( ( (EESInt) obj).getValue()));
                }
                else if (obj instanceof EESLong)
                {
                    l_result = Long.parseLong(String.valueOf( ( (EESLong) obj).getValue()));
                }
                else if (obj instanceof EESDouble)
                {
                    l_result = Long.parseLong(String.valueOf( (long) ( (EESDouble) obj).getValue()));
                }
                else
                {
                    l_result = (long) Double.parseDouble(obj.toString());
                }
            }
        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getLong", e, Logger.RUN);
        }

        return l_result;
    }

    public short getShort(String column)
    {
        short l_result = -1;
        Object l_value = this.hashMap.get(column.toUpperCase());

        try
        {
            if ("".equals(l_value) || l_value == null)
            {
                l_result = 0;
            }
            else
            {
                if (l_value instanceof String)
                {
                    // The double is narrowed to int and then to short, so out-of-range values
                    // wrap: 70000 gives 4464.
                    l_result = (short) Double.parseDouble(l_value.toString());
                }
                else if (l_value instanceof EESInt)
                {
                    l_result = (short) ( ( (EESInt) l_value).getValue());
                }
                else if (l_value instanceof EESDouble)
                {
                    l_result = (short) ( (EESDouble) l_value).getValue();
                }
                else if (l_value instanceof EESLong)
                {
                    l_result = (short) ( (EESLong) l_value).getValue();
                }
                else
                {
                    l_result = (short) Double.parseDouble(l_value.toString());
                }
            }
        }
        catch (Exception e)
        {
            Logger.getInstance().write("", "DBRecord", "getShort", e, Logger.RUN);
        }
        return l_result;
    }
}
