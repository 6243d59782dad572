/*
 * Holds the values PatternFormatter substitutes into a pattern, where a null getter result means
 * the value is absent. CNumber, PNumber and KNumber have no setters here and stay null, suffix
 * stays empty and kText stays null, so the tokens using them follow PatternFormatter's
 * absent-value rules.
 */
package unnamed;

class FormatParamsImpl implements FormatParams {
    private String label = null;
    private Integer number = null;
    private Integer cNumber = null;
    private Integer lNumber = null;
    private DateValue date = null;
    private Integer pNumber = null;
    private Integer kNumber = null;
    private Integer sNumber = null;
    private String suffix = "";
    private String kText;

    @Override
    public String getSuffix() {
        return suffix;
    }
    @Override
    public String getLabel() {
        return label;
    }
    @Override
    public void setLabel(String label) {
        this.label = label;
    }
    @Override
    public Integer getNumber() {
        return number;
    }
    @Override
    public void setNumber(int number) {
        this.number = new Integer(number);
    }
    @Override
    public Integer getCNumber() {
        return cNumber;
    }
    @Override
    public Integer getLNumber() {
        return lNumber;
    }
    @Override
    public void setLNumber(int lNumber) {
        this.lNumber = new Integer(lNumber);
    }
    @Override
    public DateValue getDate() {
        return date;
    }
    @Override
    public void setDate(DateValue date) {
        // Stores the result of date.copy() rather than the argument itself; a null date throws
        // NullPointerException.
        this.date = date.copy();
    }
    @Override
    public Integer getKNumber() {
        return kNumber;
    }
    @Override
    public Integer getPNumber() {
        return pNumber;
    }

    @Override
    public Integer getSNumber() {
        return sNumber;
    }

    @Override
    public void setSNumber(int SNumber) {
        this.sNumber = new Integer(SNumber);
    }

    @Override
    public String getKText() {
        return kText;
    }
}
