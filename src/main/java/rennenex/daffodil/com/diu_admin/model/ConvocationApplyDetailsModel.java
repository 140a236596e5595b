package rennenex.daffodil.com.diu_admin.model;

public class ConvocationApplyDetailsModel {
}
