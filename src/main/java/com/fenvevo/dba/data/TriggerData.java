/*
 * Holds the catalogue attributes of one database trigger and renders them two ways: as a localized
 * two-column property table for display and as a CREATE TRIGGER statement. Fields are filled
 * either by the full constructor or by setters, and both renderings read them at call time, so
 * name, event, namespace, relation and function must be set before either is called. Localized
 * labels come from one language glossary shared by all instances. The new name, function OID and
 * enable flag are only stored and returned; neither rendering reads them.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

public class TriggerData
{

    private String tgName;

    private long tgOid;

    private String tgRelName;

    private String tgNS;

    /**
     * True means the trigger fires BEFORE its event and false means AFTER; both renderings branch
     * on this value.
     */
    private boolean tgExecutes;

    /**
     * Raw event text: getProperties searches it for the substrings INSERT, UPDATE and DELETE,
     * while getDefinition copies it verbatim into the statement.
     */
    private String tgEvent;

    /**
     * True renders as FOR EACH ROW and false as FOR EACH STATEMENT.
     */
    private boolean tgForEachRow;

    /**
     * Function name without parentheses; both renderings append "()" after it.
     */
    private String tgFunction;

    private String tgFunctionOID;


    private String tgComments;

    /**
     * Static, so the language object is looked up once when the class loads and shared by every
     * instance.
     */
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    private String tgNewName = null;


    private boolean isEnable = false;

    /**
     * Timing and row-level flags default to true, so an instance with only the names filled in
     * renders as BEFORE ... FOR EACH ROW.
     */
    public TriggerData()
    {
        this.tgName = null;
        this.tgOid = 0;
        this.tgRelName = null;
        this.tgNS = null;
        this.tgExecutes = true;
        this.tgEvent = null;
        this.tgForEachRow = true;
        this.tgFunction = null;
        this.tgComments = null;
    }

    public TriggerData(String name, long oid, String relationName,
                       String namespaceID, boolean executes, String event, boolean foreachrow,
                       String functionName, String comments)
    {
        this.tgName = name;
        this.tgOid = oid;
        this.tgRelName = relationName;
        this.tgNS = namespaceID;

        this.tgExecutes = executes;
        this.tgEvent = event;
        this.tgForEachRow = foreachrow;
        this.tgFunction = functionName;
        this.tgComments = comments;

    }

    public String getTgName()
    {
        return this.tgName;
    }

    public void setTgName(String tgName)
    {
        this.tgName = tgName;
    }

    public long getTgOid()
    {
        return this.tgOid;
    }

    public void setTgOid(long tgOid)
    {
        this.tgOid = tgOid;
    }

    public String getTgRelName()
    {
        return tgRelName;
    }

    public void setTgRelName(String tgRelName)
    {
        this.tgRelName = tgRelName;
    }

    public String getTgNS()
    {
        return tgNS;
    }

    public void setTgNS(String tgNS)
    {
        this.tgNS = tgNS;
    }

    public boolean getTgExecutes()
    {
        return tgExecutes;
    }

    public void setTgExecutes(boolean tgExecutes)
    {
        this.tgExecutes = tgExecutes;
    }

    public String getTgEvent()
    {
        return this.tgEvent;
    }


    public void setTgEvent(String tgEvent)
    {
        this.tgEvent = tgEvent;
    }

    public boolean getTgForEachRow()
    {
        return this.tgForEachRow;
    }

    public void setTgForEachRow(boolean tgForEachRow)
    {
        this.tgForEachRow = tgForEachRow;
    }

    public String getTgFunction()
    {
        return this.tgFunction;
    }

    public String getTgFunctionOID()
    {
        return this.tgFunctionOID;
    }

    public void setTgFunction(String tgFunction)
    {
        this.tgFunction = tgFunction;
    }

    public void setTgFunctionOID(String tgFunctionOID)
    {
        this.tgFunctionOID = tgFunctionOID;
    }


    public String getTgComments()
    {
        return this.tgComments;
    }

    public void setTgComments(String tgComments)
    {
        this.tgComments = tgComments;
    }

    public String getTgNewName()
    {
        return this.tgNewName;
    }

    public void setTgNewName(String tgNewName)
    {
        this.tgNewName = tgNewName;
    }

    /**
     * The trigger name doubles as the display text, so it is null until a name is set.
     */
    public String toString()
    {
        return tgName;
    }

    /**
     * Header labels for the two columns that getProperties fills.
     */
    public String[] getTitles()
    {
        String[] title = new String[2];

        title[0] = glossary.getString("DBA_PROPERTY");
        title[1] = glossary.getString("DBA_VALUE");
        return title;
    }

    /**
     * Builds seven label/value rows in fixed order: name, OID, timing, events, row or statement
     * level, function, comment.
     */
    public String[][] getProperties()
    {
        String[][] result = new String[7][2];
        result[0][0] = glossary.getString("DBA_TRG_NAME");
        result[0][1] = tgName;
        result[1][0] = glossary.getString("DBA_TRG_OID");
        result[1][1] = Long.toString(tgOid);
        result[2][0] = glossary.getString("DBA_TRG_EXECUTE");
        if (tgExecutes)
            result[2][1] = glossary.getString("DBA_TRG_BEFORE");
        else
            result[2][1] = glossary.getString("DBA_TRG_AFTER");
        result[3][0] = glossary.getString("DBA_TRG_EVENT");
        // Matching labels are joined with ", " in the fixed order INSERT, UPDATE, DELETE, whatever
        // their order in tgEvent; for example "UPDATE OR INSERT" gives the insert label, then the
        // update label. If none match, the cell stays empty.
        String temEvent = "";
        if (tgEvent.indexOf("INSERT") != -1)
            if (temEvent.equals(""))
                temEvent = glossary.getString("DBA_TRG_INSERT");
            else
                temEvent = temEvent + ", " + glossary.getString("DBA_TRG_INSERT");
        if (tgEvent.indexOf("UPDATE") != -1)
            if (temEvent.equals(""))
                temEvent = glossary.getString("DBA_TRG_UPDATE");
            else
                temEvent = temEvent + ", " + glossary.getString("DBA_TRG_UPDATE");
        if (tgEvent.indexOf("DELETE") != -1)
            if (temEvent.equals(""))
                temEvent = glossary.getString("DBA_TRG_DELETE");
            else
                temEvent = temEvent + ", " + glossary.getString("DBA_TRG_DELETE");
        result[3][1] = temEvent;
        result[4][0] = glossary.getString("DBA_TRG_FOREACH");
        if (tgForEachRow)
            result[4][1] = glossary.getString("DBA_TRG_ROW");
        else
            result[4][1] = glossary.getString("DBA_TRG_STATEMENT");
        result[5][0] = glossary.getString("DBA_TRG_FUNCTION");
        result[5][1] = tgFunction + "()";

        result[6][0] = glossary.getString("DBA_COMMENT");
        // A null comment is shown as an empty cell.
        if (tgComments == null)
            result[6][1] = "";
        else
            result[6][1] = tgComments;
        return result;
    }

    /**
     * Concatenates the fields with no quoting; for example name t1, BEFORE, event "INSERT OR
     * UPDATE", namespace public, relation emp, row level and function f give "CREATE TRIGGER t1
     * BEFORE INSERT OR UPDATE ON public.emp FOR EACH ROW EXECUTE PROCEDURE f();".
     */
    public String getDefinition()
    {
        String temString = "CREATE TRIGGER " + tgName + " ";
        if (tgExecutes)
        {
            temString += "BEFORE ";
        }
        else
        {
            temString += "AFTER ";
        }
        temString += tgEvent + " ON " + tgNS + "." + tgRelName + " FOR EACH ";
        if (tgForEachRow)
        {
            temString += "ROW ";
        }
        else
        {
            temString += "STATEMENT ";
        }
        temString += "EXECUTE PROCEDURE " + tgFunction + "();";
        return temString;
    }

    /**
     * Neither constructor sets this flag, so it reads false until setEnable is called.
     */
    public boolean isEnable()
    {
        return isEnable;
    }

    public void setEnable(boolean isEnable)
    {
        this.isEnable = isEnable;
    }
}
