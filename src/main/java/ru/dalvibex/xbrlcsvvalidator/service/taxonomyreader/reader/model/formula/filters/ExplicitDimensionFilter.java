/*
 * Reads an explicit dimension filter from a StAX stream and uses it to narrow a list of report
 * columns. create walks the elements up to the closing df:explicitDimension. It takes the text of
 * each df:qname as the dimension when inside df:dimension, and as an allowed member when inside
 * df:member. check keeps each ValueColumn with an explicit member on that dimension whose value is
 * in the member list, or any value if the list is empty. When the filter arc sets complement, kept
 * and dropped ValueColumns swap; other column types are never kept.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.sf.saxon.s9api.XdmItem;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheckExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.ValueColumn;
import ru.dalvibex.xbrlcsvvalidator.model.report.XbrldiExplicitMember;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;
import ru.dalvibex.xbrlcsvvalidator.util.Util;

public class ExplicitDimensionFilter extends DimensionFilter {
    /**
     * Allowed member QNames; an empty list lets any member of the dimension match. The constructor
     * replaces this initial list with the one it is given, without copying it.
     */
    public List<MemberModel> members = new ArrayList<MemberModel>();

    public ExplicitDimensionFilter(FormulaLink link, String id, String role, String title, String label, DimensionModel _dimension
            ,List<MemberModel> members) {
        super(link, id, role, title, label,_dimension);
        this.members = members;
    }

    public List<MemberModel> getMembers() {
        return members;
    }
    
    /**
     * Expects the reader on the opening df:explicitDimension element, whose label, title, id and
     * role attributes are read before the reader moves, since StAX exposes attributes only on a
     * start element. Returns with the reader on the matching end element, or at the end of input.
     */
    public static ExplicitDimensionFilter create(XMLStreamReader xmlr,FormulaLink link) throws XMLStreamException {

            String label =  StaxUtil.getAttribute(xmlr, "label");
            String title =  StaxUtil.getAttribute(xmlr, "title");
            String id =  StaxUtil.getAttribute(xmlr, "id");
            String role =  StaxUtil.getAttribute(xmlr, "role");
            // Stays null when no df:qname appears inside df:dimension; a second such qname would
            // replace the first.
            DimensionModel dimensionModel=null;
            List<MemberModel> _members=new ArrayList<MemberModel> ();
            boolean isEnd = false;
            boolean isQName = false;
            boolean isDimension = false;
            boolean isMember= false;
            while (xmlr.hasNext() && !isEnd) {
                // Переходим к следующему тэгу
                xmlr.next();
                String name;
                switch (xmlr.getEventType()) {
                    case XMLStreamConstants.START_ELEMENT:
                        name = StaxUtil.getName(xmlr);
                        if ("df:qname".equals(name)) {
                            isQName = true;
                        }
                        if ("df:dimension".equals(name)) {
                            isDimension = true;
                        }
                        if ("df:member".equals(name)) {
                            isMember= true;
                        }
                        break;
                    case XMLStreamConstants.CHARACTERS:
                        if (isQName) {
                            // Only the first text event inside a df:qname is used, since isQName
                            // is cleared right after it. Example: a df:qname holding p:A inside
                            // df:member has isMember and isQName set, so p:A is added as a member.
                            String qNameString = new String(xmlr.getTextCharacters(), xmlr.getTextStart(), xmlr.getTextLength());
                            if (isDimension) {
                                dimensionModel=new DimensionModel(Util.getQnameFromString(qNameString, xmlr),null);
                            }
                            if (isMember) {
                                _members.add(new MemberModel(Util.getQnameFromString(qNameString, xmlr)));
                            }
                            isQName = false;
                        }
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        String endName = StaxUtil.getName(xmlr);
                        // Closing df:explicitDimension ends the loop; closing the inner elements
                        // clears their flags so text elsewhere is not misrouted.
                        if ("df:explicitDimension".equals(endName)) {
                            isEnd = true;
                        }
                        if ("df:dimension".equals(endName)) {
                            isDimension = false;
                        }
                        if ("df:member".equals(endName)) {
                            isMember = false;
                        }                        
                        if ("df:qname".equals(endName)) {
                            isQName = false;
                        }
                        break;
                    case XMLStreamConstants.END_DOCUMENT:
                    case XMLStreamConstants.ENTITY_REFERENCE:
                    case XMLStreamConstants.ATTRIBUTE:
                    default:
                        break;
                }
            }
            return new ExplicitDimensionFilter(link, id, role, title,label, dimensionModel, _members);
    }

    /**
     * Returns a new list built from columnsSrc, which is left unchanged. Example with dimension
     * p:D and members [p:A]: a column carrying p:D=p:A is kept, while one carrying p:D=p:B or no
     * explicit members is dropped; with complement set, those two are kept and the first is
     * dropped.
     */
    @Override
    public  List<Column> check(List<Column> columnsSrc, AssertionCheckExpressionEvaluator assertionCheck, List<ExpressionVariable> listVars, XdmItem context)
    {
        List<Column> columns = new ArrayList<Column>();
        for (Column column: columnsSrc) {
            if (column instanceof ValueColumn) {
                ValueColumn valueColumn=(ValueColumn)column;
                if (!this.isComplement()) 
                {

                        // A column without explicit members can never match, so it is dropped in
                        // this branch.
                        if (valueColumn.getExplicitMembers().size() > 0) {
                            for (XbrldiExplicitMember explicitMember : valueColumn.getExplicitMembers()) {
                                if (explicitMember.getDimension().equals(this.getDimension().getQname())) {
                                    // A matching member adds the column and stops scanning the
                                    // member list.
                                    if (this.members.size() > 0) {
                                        for (MemberModel m : this.members) {
                                            if (explicitMember.getMember().equals(m.getQname())) {
                                                columns.add(valueColumn);
                                                break;
                                            }
                                        }
                                    } else {
                                        // Empty member list: any member on the dimension matches,
                                        // and the break stops scanning this column's explicit
                                        // members.
                                        columns.add(valueColumn);
                                        break;
                                    }
                                 }
                            }
                        }
                    
                } 
                else 
                {
                    // Complement: a column is kept unless one of its explicit members matches as
                    // above, so a column with no explicit members is always kept.
                    if (valueColumn.getExplicitMembers().size() != 0) {
                        boolean isFound = false;                        
                        for (XbrldiExplicitMember explicitMember : valueColumn.getExplicitMembers()) {
                            if (explicitMember.getDimension().equals(this.getDimension().getQname())) {
                                if (this.members.size() > 0) {
                                    for(MemberModel m:this.members) {
                                        if (explicitMember.getMember().equals(m.getQname())) {
                                            isFound=true;
                                            break;                                                                                        
                                        }
                                    }
                                } else isFound=true;
                                // Stops at the first explicit member on the dimension that
                                // matches; a non-matching one lets the scan go on.
                                if(isFound) break;                                            
                            }
                        }
                        if(!isFound)
                            columns.add(valueColumn);
                    } else columns.add(valueColumn);
                }
            }
        }
        return columns;
    }
}
