/*
 * Loads and saves the configuration parameters of one device through a ConfigStore, using the
 * device's unique name as the namespace for every key. The constructor first has the subclass fill
 * params, then readParams replaces each parameter's value or index with the stored one, or with
 * the default when nothing is stored. updateParam later writes one edited parameter back.
 * String-like types are kept as strings, while vt_Integer values and vt_IndexedList selections are
 * kept as integers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/// <summary>
/// Abstrakcyjna klasa definiująca minimalny zakres odpowiedzialności
/// dla konfiguracji danego urządzenia.
/// </summary>

public abstract class AbstractDeviceConfig implements DeviceIdentified {

    /**
     * Called from the superclass constructor before any subclass field initializer or constructor
     * body has run, so implementations must not depend on subclass fields set there; they only
     * need to add CfgParam objects to params.
     */
    protected abstract void createParams();

    private final ConfigStore configStore;

    /**
     * Raw list that must hold only CfgParam objects, because getCfgParams and readParams cast
     * every element and anything else fails at run time.
     */
    protected final ArrayList params = new ArrayList();

    /// <summary>
    /// Konstruktor klasy.
    /// </summary>
    /// <param name="configStore">Sklep konfiguracji.</param>
    public AbstractDeviceConfig(ConfigStore configStore)
    {
        this.configStore = configStore;

        // createParams must come first, since readParams iterates params and would load nothing
        // from an empty list.
        createParams();
        readParams();
    }

    /// <summary>
    /// Parametry konfiguracyjne urządzenia.
    /// </summary>
    /// <returns>Parametry konfiguracyjne urządzenia.</returns>
    public CfgParam[] getCfgParams()
    {
        return (CfgParam[])params.toArray( new CfgParam[params.size()] );
    }

    /// <summary>
    /// Uaktualnienie parametru konfiguracyjnego urządzenia.
    /// </summary>
    /// <param name="param">Parametr konfiguracyjny.</param>
    public void updateParam(CfgParam param)
    {
        try
        {
            switch (param.getType())
            {
                case vt_String:
                case vt_StringList:
                case vt_StringPassword:
                case vt_StringValuesList:
                case vt_StringPort:
                    configStore.setString(getCfgDeviceUniqueName(), param.getName(), param.getValue());
                    break;
                case vt_Integer:
                    // The default is parsed with Integer.valueOf even though it only serves as the
                    // fallback argument, so a non-numeric default throws NumberFormatException,
                    // which is not a ConfigException and escapes unwrapped.
                    int value = CryptoUtil.parseInt(param.getValue(), Integer.valueOf(param.getDefaultValue()).intValue());
                    configStore.setInt(getCfgDeviceUniqueName(), param.getName(), value);
                    break;
                case vt_IndexedList:
                    int index = Integer.valueOf(param.getIndex()).intValue();
                    configStore.setInt(getCfgDeviceUniqueName(), param.getName(), index);
                    break;
                default:
                    throw new RuntimeException("Taki typ parametru nie jest obsługiwany " + param.getType().toString());
            }
        }
        catch (ConfigException e)
        {
            throw new RuntimeException(e);
        }
    }

    private void readParams()
    {
        for (Iterator iter = params.iterator(); iter.hasNext();)
        {
            CfgParam parameter = (CfgParam)iter.next();

            switch (parameter.getType())
            {
                case vt_String:
                case vt_StringList:
                case vt_StringPassword:
                case vt_StringValuesList:
                case vt_StringPort:
                    parameter.setValue(configStore.getString(getCfgDeviceUniqueName(), parameter.getName(), parameter.getDefaultValue()));
                    break;
                case vt_Integer:
                    int defaultValue = Integer.valueOf(parameter.getDefaultValue()).intValue();
                    int value = configStore.getInt(getCfgDeviceUniqueName(), parameter.getName(), defaultValue);
                    parameter.setValue(String.valueOf(value));
                    break;
                case vt_IndexedList:
                    parameter.setIndex(configStore.getInt(getCfgDeviceUniqueName(), parameter.getName(), getDefaultIndex(parameter)));
                    break;
                default:
                    throw new RuntimeException("Taki typ parametru nie jest obsługiwany " + parameter.getType().toString());
            }
        }
    }

    /**
     * Finds the position of the default value among the options. Options A, B, C with default B
     * give 1, and a default not among the options, or no options at all, gives 0.
     */
    private int getDefaultIndex(CfgParam parameter)
    {
        String[] options = parameter.getOptions();

        for (int i = 0; i < options.length; i++)
            if (options[i].equals(parameter.getDefaultValue()))
                return i;

        return 0;
    }
}
