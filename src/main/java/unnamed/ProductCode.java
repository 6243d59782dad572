package unnamed;

/** Towar znaleziony po kodzie: TowId, pasujacy kod i CentrTowId */
public class ProductCode {
	Integer id;
	String code;
	Integer centralId;

	public Integer getId() { return id; }
	public void setCentralId(Integer aValue) { centralId = aValue; }
}
