/*
 * Reads and seeds a table of countries held in the database that BaseDao exposes as the field
 * database. insertCountries fills the country table with 250 rows, ids 1 to 250, through three
 * multi-row INSERT statements. getCountries reads those rows back, ordered by id, into
 * CountryLocaleInfo objects. Each method wraps its database work in a begin and end call inherited
 * from BaseDao: read calls around the query, write calls around the inserts. Until the inserts
 * have run, getCountries returns an empty list.
 */
package app.locale;

import android.content.Context;
import android.database.Cursor;

import com.evlerix.pari24.app.model.App.CountryLocaleInfo;

import java.util.ArrayList;

/**
 * Declares no fields of its own; every piece of state, including the database handle both methods
 * use, comes from BaseDao.
 */
public class CountryDao
        extends BaseDao {

    /**
     * Passes the context straight to BaseDao; this class keeps no copy of it.
     */
    public CountryDao(Context context){
      super(context);
    }

    /**
     * Builds a new instance on each call, so two calls never return the same object.
     */
    public static CountryDao create(Context context){
      return new CountryDao(context);
    }

    // Columns of the country table: a = dialing code, b = ISO alpha-2, c = ISO alpha-3, d = full name.
    public ArrayList getCountries()
    {
        // Opens the read section that the endRead call before the return closes; the query and the
        // cursor walk both happen inside it.
        beginRead();
        // Column c is not selected, so the three-letter code never reaches the returned objects.
        // The aliases fix the result column names to id, a, b and d, which the getColumnIndex
        // lookups below rely on. Ordering by id gives table order, not alphabetical order: ALBANIA
        // has id 222 and comes after UKRAINE at 221, and AFGHANISTAN at 100 comes after INDONESIA
        // at 99.
        Cursor cr = this.database.rawQuery("SELECT country.id as id , country.a as a , country.b as b , country.d as d FROM country ORDER by country.id",
                null);

        // Raw list whose elements are all CountryLocaleInfo, so callers have to cast. On an empty
        // table the loop below never runs and this empty list is returned.
        ArrayList temp = new ArrayList();
        CountryLocaleInfo myCountryLocaleInfo;
        // Walks the rows by absolute position from 0 to getCount()-1, visiting each row once in
        // the query's id order.
        for (int i = 0; i < cr.getCount(); i++) {
            cr.moveToPosition(i);
            // Creates one new object per row. For example, the row with id 1 yields code '+971',
            // codeId 1, codeISO 'AE' and full name 'UNITED ARAB EMIRATES'.
            myCountryLocaleInfo = new CountryLocaleInfo();
            // The dialing code from a is not unique. '+1' appears for ids 38, 224, 225 and 249
            // (Canada, United States, the outlying islands and Sint Maarten), so code alone cannot
            // identify a country.
            myCountryLocaleInfo.setCode(cr.getString(cr.getColumnIndex("a")));
            myCountryLocaleInfo.setCodeId(cr.getInt   (cr.getColumnIndex("id")));
            // codeISO takes the two-letter code from b, not the three-letter one in c.
            myCountryLocaleInfo.setCodeISO(cr.getString(cr.getColumnIndex("b")));
            myCountryLocaleInfo.setCountryFullName(cr.getString(cr.getColumnIndex("d")));
            temp.add(myCountryLocaleInfo);
		}
        // The cursor is closed before endRead, because it reads its rows through the database
        // that endRead releases.
        cr.close();
        endRead();
        // The list is built fresh on each call, so changes a caller makes to it affect neither the
        // table nor later calls.
        return temp;
    }

    /**
     * Inserts without deleting or checking existing rows. Ids are written explicitly as 1 to 250
     * rather than assigned by the database, and those ids set the order getCountries returns.
     */
    public void insertCountries() {
        // All three INSERT statements run between this beginWrite and the endWrite at the end of
        // the method.
        beginWrite();

        String table = "country";
        // Every VALUES tuple below follows this column order: id, dialing code, two-letter code,
        // three-letter code, full name.
        String keysPart = "('id','a','b','c','d')";

        // First batch, ids 1 to 100. Dialing codes carry a leading '+' and names are upper case.
        // Names that would contain an apostrophe are written without one, as in 'COTE D IVOIRE',
        // because a bare quote would end the SQL string literal.
        String values = " VALUES (1, '+971', 'AE', 'ARE', 'UNITED ARAB EMIRATES' ), (2, '+98', 'IR', 'IRN', 'IRAN, ISLAMIC REPUBLIC OF' ), (3, '+213', 'DZ', 'DZA', 'ALGERIA' ), (4, '+1684', 'AS', 'ASM', 'AMERICAN SAMOA' ), (5, '+376', 'AD', 'AND', 'ANDORRA' ), (6, '+244', 'AO', 'AGO', 'ANGOLA' ), (7, '+1264', 'AI', 'AIA', 'ANGUILLA' ), (8, '+672', 'AQ', 'ATA', 'ANTARCTICA' ), (9, '+1268', 'AG', 'ATG', 'ANTIGUA AND BARBUDA' ), (10, '+54', 'AR', 'ARG', 'ARGENTINA' ), (11, '+374', 'AM', 'ARM', 'ARMENIA' ), (12, '+297', 'AW', 'ABW', 'ARUBA' ), (13, '+61', 'AU', 'AUS', 'AUSTRALIA' ), (14, '+43', 'AT', 'AUT', 'AUSTRIA' ), (15, '+994', 'AZ', 'AZE', 'AZERBAIJAN' ), (16, '+1242', 'BS', 'BHS', 'BAHAMAS' ), (17, '+973', 'BH', 'BHR', 'BAHRAIN' ), (18, '+880', 'BD', 'BGD', 'BANGLADESH' ), (19, '+1246', 'BB', 'BRB', 'BARBADOS' ), (20, '+375', 'BY', 'BLR', 'BELARUS' ), (21, '+32', 'BE', 'BEL', 'BELGIUM' ), (22, '+501', 'BZ', 'BLZ', 'BELIZE' ), (23, '+229', 'BJ', 'BEN', 'BENIN' ), (24, '+1441', 'BM', 'BMU', 'BERMUDA' ), (25, '+975', 'BT', 'BTN', 'BHUTAN' ), (26, '+591', 'BO', 'BOL', 'BOLIVIA' ), (27, '+387', 'BA', 'BIH', 'BOSNIA AND HERZEGOVINA' ), (28, '+267', 'BW', 'BWA', 'BOTSWANA' ), (29, '+47', 'BV', 'BVT', 'BOUVET ISLAND' ), (30, '+55', 'BR', 'BRA', 'BRAZIL' ), (31, '+246', 'IO', 'IOT', 'BRITISH INDIAN OCEAN TERRITORY' ), (32, '+673', 'BN', 'BRN', 'BRUNEI DARUSSALAM' ), (33, '+359', 'BG', 'BGR', 'BULGARIA' ), (34, '+226', 'BF', 'BFA', 'BURKINA FASO' ), (35, '+257', 'BI', 'BDI', 'BURUNDI' ), (36, '+855', 'KH', 'KHM', 'CAMBODIA' ), (37, '+237', 'CM', 'CMR', 'CAMEROON' ), (38, '+1', 'CA', 'CAN', 'CANADA' ), (39, '+238', 'CV', 'CPV', 'CAPE VERDE' ), (40, '+1345', 'KY', 'CYM', 'CAYMAN ISLANDS' ), (41, '+236', 'CF', 'CAF', 'CENTRAL AFRICAN REPUBLIC' ), (42, '+235', 'TD', 'TCD', 'CHAD' ), (43, '+56', 'CL', 'CHL', 'CHILE' ), (44, '+86', 'CN', 'CHN', 'CHINA' ), (45, '+61', 'CX', 'CXR', 'CHRISTMAS ISLAND' ), (46, '+672', 'CC', 'CCK', 'COCOS (KEELING) ISLANDS' ), (47, '+57', 'CO', 'COL', 'COLOMBIA' ), (48, '+269', 'KM', 'COM', 'COMOROS' ), (49, '+242', 'CG', 'COG', 'CONGO' ), (50, '+243', 'CD', 'COD', 'CONGO, THE DEMOCRATIC REPUBLIC OF THE' ), (51, '+682', 'CK', 'COK', 'COOK ISLANDS' ), (52, '+506', 'CR', 'CRI', 'COSTA RICA' ), (53, '+225', 'CI', 'CIV', 'COTE D IVOIRE' ), (54, '+385', 'HR', 'HRV', 'CROATIA' ), (55, '+53', 'CU', 'CUB', 'CUBA' ), (56, '+357', 'CY', 'CYP', 'CYPRUS' ), (57, '+420', 'CZ', 'CZE', 'CZECH REPUBLIC' ), (58, '+45', 'DK', 'DNK', 'DENMARK' ), (59, '+253', 'DJ', 'DJI', 'DJIBOUTI' ), (60, '+1767', 'DM', 'DMA', 'DOMINICA' ), (61, '+1809', 'DO', 'DOM', 'DOMINICAN REPUBLIC' ), (62, '+593', 'EC', 'ECU', 'ECUADOR' ), (63, '+20', 'EG', 'EGY', 'EGYPT' ), (64, '+503', 'SV', 'SLV', 'EL SALVADOR' ), (65, '+240', 'GQ', 'GNQ', 'EQUATORIAL GUINEA' ), (66, '+291', 'ER', 'ERI', 'ERITREA' ), (67, '+372', 'EE', 'EST', 'ESTONIA' ), (68, '+251', 'ET', 'ETH', 'ETHIOPIA' ), (69, '+500', 'FK', 'FLK', 'FALKLAND ISLANDS (MALVINAS)' ), (70, '+298', 'FO', 'FRO', 'FAROE ISLANDS' ), (71, '+679', 'FJ', 'FJI', 'FIJI' ), (72, '+358', 'FI', 'FIN', 'FINLAND' ), (73, '+33', 'FR', 'FRA', 'FRANCE' ), (74, '+594', 'GF', 'GUF', 'FRENCH GUIANA' ), (75, '+689', 'PF', 'PYF', 'FRENCH POLYNESIA' ), (76, '+262', 'TF', 'ATF', 'FRENCH SOUTHERN TERRITORIES' ), (77, '+241', 'GA', 'GAB', 'GABON' ), (78, '+220', 'GM', 'GMB', 'GAMBIA' ), (79, '+995', 'GE', 'GEO', 'GEORGIA' ), (80, '+49', 'DE', 'DEU', 'GERMANY' ), (81, '+233', 'GH', 'GHA', 'GHANA' ), (82, '+350', 'GI', 'GIB', 'GIBRALTAR' ), (83, '+30', 'GR', 'GRC', 'GREECE' ), (84, '+299', 'GL', 'GRL', 'GREENLAND' ), (85, '+1473', 'GD', 'GRD', 'GRENADA' ), (86, '+590', 'GP', 'GLP', 'GUADELOUPE' ), (87, '+1671', 'GU', 'GUM', 'GUAM' ), (88, '+502', 'GT', 'GTM', 'GUATEMALA' ), (89, '+224', 'GN', 'GIN', 'GUINEA' ), (90, '+245', 'GW', 'GNB', 'GUINEA-BISSAU' ), (91, '+592', 'GY', 'GUY', 'GUYANA' ), (92, '+509', 'HT', 'HTI', 'HAITI' ), (93, '+39', 'VA', 'VAT', 'HOLY SEE (VATICAN CITY STATE)' ), (94, '+504', 'HN', 'HND', 'HONDURAS' ), (95, '+852', 'HK', 'HKG', 'HONG KONG' ), (96, '+36', 'HU', 'HUN', 'HUNGARY' ), (97, '+354', 'IS', 'ISL', 'ICELAND' ), (98, '+91', 'IN', 'IND', 'INDIA' ), (99, '+62', 'ID', 'IDN', 'INDONESIA' ), (100, '+93', 'AF', 'AFG', 'AFGHANISTAN' ); ";
        // Builds the statement by plain concatenation of the INSERT prefix, table name, column
        // list and VALUES text, and runs it as one multi-row insert.
        database.execSQL("INSERT INTO  " + table + keysPart + values );
        // Second batch, ids 101 to 200, reusing the same variable; the table name and column list
        // stay unchanged.
        values = " VALUES (101, '+964', 'IQ', 'IRQ', 'IRAQ' ), (102, '+353', 'IE', 'IRL', 'IRELAND' ), (103, '+972', 'IL', 'ISR', 'ISRAEL' ), (104, '+39', 'IT', 'ITA', 'ITALY' ), (105, '+1876', 'JM', 'JAM', 'JAMAICA' ), (106, '+81', 'JP', 'JPN', 'JAPAN' ), (107, '+962', 'JO', 'JOR', 'JORDAN' ), (108, '+7', 'KZ', 'KAZ', 'KAZAKHSTAN' ), (109, '+254', 'KE', 'KEN', 'KENYA' ), (110, '+686', 'KI', 'KIR', 'KIRIBATI' ), (111, '+850', 'KP', 'PRK', 'KOREA, DEMOCRATIC PEOPLES REPUBLIC OF' ), (112, '+82', 'KR', 'KOR', 'KOREA, REPUBLIC OF' ), (113, '+965', 'KW', 'KWT', 'KUWAIT' ), (114, '+996', 'KG', 'KGZ', 'KYRGYZSTAN' ), (115, '+856', 'LA', 'LAO', 'LAO PEOPLES DEMOCRATIC REPUBLIC' ), (116, '+371', 'LV', 'LVA', 'LATVIA' ), (117, '+961', 'LB', 'LBN', 'LEBANON' ), (118, '+266', 'LS', 'LSO', 'LESOTHO' ), (119, '+231', 'LR', 'LBR', 'LIBERIA' ), (120, '+218', 'LY', 'LBY', 'LIBYAN ARAB JAMAHIRIYA' ), (121, '+423', 'LI', 'LIE', 'LIECHTENSTEIN' ), (122, '+370', 'LT', 'LTU', 'LITHUANIA' ), (123, '+352', 'LU', 'LUX', 'LUXEMBOURG' ), (124, '+853', 'MO', 'MAC', 'MACAO' ), (125, '+389', 'MK', 'MKD', 'MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF' ), (126, '+261', 'MG', 'MDG', 'MADAGASCAR' ), (127, '+265', 'MW', 'MWI', 'MALAWI' ), (128, '+60', 'MY', 'MYS', 'MALAYSIA' ), (129, '+960', 'MV', 'MDV', 'MALDIVES' ), (130, '+223', 'ML', 'MLI', 'MALI' ), (131, '+356', 'MT', 'MLT', 'MALTA' ), (132, '+692', 'MH', 'MHL', 'MARSHALL ISLANDS' ), (133, '+596', 'MQ', 'MTQ', 'MARTINIQUE' ), (134, '+222', 'MR', 'MRT', 'MAURITANIA' ), (135, '+230', 'MU', 'MUS', 'MAURITIUS' ), (136, '+269', 'YT', 'MYT', 'MAYOTTE' ), (137, '+52', 'MX', 'MEX', 'MEXICO' ), (138, '+691', 'FM', 'FSM', 'MICRONESIA, FEDERATED STATES OF' ), (139, '+373', 'MD', 'MDA', 'MOLDOVA, REPUBLIC OF' ), (140, '+377', 'MC', 'MCO', 'MONACO' ), (141, '+976', 'MN', 'MNG', 'MONGOLIA' ), (142, '+1664', 'MS', 'MSR', 'MONTSERRAT' ), (143, '+212', 'MA', 'MAR', 'MOROCCO' ), (144, '+258', 'MZ', 'MOZ', 'MOZAMBIQUE' ), (145, '+95', 'MM', 'MMR', 'MYANMAR' ), (146, '+264', 'NA', 'NAM', 'NAMIBIA' ), (147, '+674', 'NR', 'NRU', 'NAURU' ), (148, '+977', 'NP', 'NPL', 'NEPAL' ), (149, '+31', 'NL', 'NLD', 'NETHERLANDS' ), (150, '+599', 'AN', 'ANT', 'NETHERLANDS ANTILLES' ), (151, '+687', 'NC', 'NCL', 'NEW CALEDONIA' ), (152, '+64', 'NZ', 'NZL', 'NEW ZEALAND' ), (153, '+505', 'NI', 'NIC', 'NICARAGUA' ), (154, '+227', 'NE', 'NER', 'NIGER' ), (155, '+234', 'NG', 'NGA', 'NIGERIA' ), (156, '+683', 'NU', 'NIU', 'NIUE' ), (157, '+672', 'NF', 'NFK', 'NORFOLK ISLAND' ), (158, '+1670', 'MP', 'MNP', 'NORTHERN MARIANA ISLANDS' ), (159, '+47', 'NO', 'NOR', 'NORWAY' ), (160, '+968', 'OM', 'OMN', 'OMAN' ), (161, '+92', 'PK', 'PAK', 'PAKISTAN' ), (162, '+680', 'PW', 'PLW', 'PALAU' ), (163, '+970', 'PS', 'PSE', 'PALESTINIAN TERRITORY, OCCUPIED' ), (164, '+507', 'PA', 'PAN', 'PANAMA' ), (165, '+675', 'PG', 'PNG', 'PAPUA NEW GUINEA' ), (166, '+595', 'PY', 'PRY', 'PARAGUAY' ), (167, '+51', 'PE', 'PER', 'PERU' ), (168, '+63', 'PH', 'PHL', 'PHILIPPINES' ), (169, '+64', 'PN', 'PCN', 'PITCAIRN' ), (170, '+48', 'PL', 'POL', 'POLAND' ), (171, '+351', 'PT', 'PRT', 'PORTUGAL' ), (172, '+1787', 'PR', 'PRI', 'PUERTO RICO' ), (173, '+974', 'QA', 'QAT', 'QATAR' ), (174, '+262', 'RE', 'REU', 'REUNION' ), (175, '+40', 'RO', 'ROU', 'ROMANIA' ), (176, '+7', 'RU', 'RUS', 'RUSSIAN FEDERATION' ), (177, '+250', 'RW', 'RWA', 'RWANDA' ), (178, '+290', 'SH', 'SHN', 'SAINT HELENA' ), (179, '+1869', 'KN', 'KNA', 'SAINT KITTS AND NEVIS' ), (180, '+1758', 'LC', 'LCA', 'SAINT LUCIA' ), (181, '+508', 'PM', 'SPM', 'SAINT PIERRE AND MIQUELON' ), (182, '+1784', 'VC', 'VCT', 'SAINT VINCENT AND THE GRENADINES' ), (183, '+684', 'WS', 'WSM', 'SAMOA' ), (184, '+378', 'SM', 'SMR', 'SAN MARINO' ), (185, '+239', 'ST', 'STP', 'SAO TOME AND PRINCIPE' ), (186, '+966', 'SA', 'SAU', 'SAUDI ARABIA' ), (187, '+221', 'SN', 'SEN', 'SENEGAL' ), (188, '+248', 'SC', 'SYC', 'SEYCHELLES' ), (189, '+232', 'SL', 'SLE', 'SIERRA LEONE' ), (190, '+65', 'SG', 'SGP', 'SINGAPORE' ), (191, '+421', 'SK', 'SVK', 'SLOVAKIA' ), (192, '+386', 'SI', 'SVN', 'SLOVENIA' ), (193, '+677', 'SB', 'SLB', 'SOLOMON ISLANDS' ), (194, '+252', 'SO', 'SOM', 'SOMALIA' ), (195, '+27', 'ZA', 'ZAF', 'SOUTH AFRICA' ), (196, '+500', 'GS', 'SGS', 'SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS' ), (197, '+34', 'ES', 'ESP', 'SPAIN' ), (198, '+94', 'LK', 'LKA', 'SRI LANKA' ), (199, '+249', 'SD', 'SDN', 'SUDAN' ), (200, '+597', 'SR', 'SUR', 'SURINAME' ); ";
        // Runs the second batch with the same prefix and column list as the first.
        database.execSQL("INSERT INTO  " + table + keysPart + values );
        // Last batch: 50 rows, ids 201 to 250, bringing the total to 250. Shared dialing codes
        // appear here too, such as '+44' for ids 223, 243, 244 and 245.
        values = " VALUES (201, '+47', 'SJ', 'SJM', 'SVALBARD AND JAN MAYEN' ), (202, '+268', 'SZ', 'SWZ', 'SWAZILAND' ), (203, '+46', 'SE', 'SWE', 'SWEDEN' ), (204, '+41', 'CH', 'CHE', 'SWITZERLAND' ), (205, '+963', 'SY', 'SYR', 'SYRIAN ARAB REPUBLIC' ), (206, '+886', 'TW', 'TWN', 'TAIWAN, PROVINCE OF CHINA' ), (207, '+992', 'TJ', 'TJK', 'TAJIKISTAN' ), (208, '+255', 'TZ', 'TZA', 'TANZANIA, UNITED REPUBLIC OF' ), (209, '+66', 'TH', 'THA', 'THAILAND' ), (210, '+670', 'TL', 'TLS', 'TIMOR-LESTE' ), (211, '+228', 'TG', 'TGO', 'TOGO' ), (212, '+690', 'TK', 'TKL', 'TOKELAU' ), (213, '+676', 'TO', 'TON', 'TONGA' ), (214, '+1868', 'TT', 'TTO', 'TRINIDAD AND TOBAGO' ), (215, '+216', 'TN', 'TUN', 'TUNISIA' ), (216, '+90', 'TR', 'TUR', 'TURKEY' ), (217, '+7370', 'TM', 'TKM', 'TURKMENISTAN' ), (218, '+1649', 'TC', 'TCA', 'TURKS AND CAICOS ISLANDS' ), (219, '+688', 'TV', 'TUV', 'TUVALU' ), (220, '+256', 'UG', 'UGA', 'UGANDA' ), (221, '+380', 'UA', 'UKR', 'UKRAINE' ), (222, '+355', 'AL', 'ALB', 'ALBANIA' ), (223, '+44', 'GB', 'GBR', 'UNITED KINGDOM' ), (224, '+1', 'US', 'USA', 'UNITED STATES' ), (225, '+1', 'UM', 'UMI', 'UNITED STATES MINOR OUTLYING ISLANDS' ), (226, '+598', 'UY', 'URY', 'URUGUAY' ), (227, '+998', 'UZ', 'UZB', 'UZBEKISTAN' ), (228, '+678', 'VU', 'VUT', 'VANUATU' ), (229, '+58', 'VE', 'VEN', 'VENEZUELA' ), (230, '+84', 'VN', 'VNM', 'VIET NAM' ), (231, '+1284', 'VG', 'VGB', 'VIRGIN ISLANDS, BRITISH' ), (232, '+1340', 'VI', 'VIR', 'VIRGIN ISLANDS, U.S.' ), (233, '+681', 'WF', 'WLF', 'WALLIS AND FUTUNA' ), (234, '+212', 'EH', 'ESH', 'WESTERN SAHARA' ), (235, '+967', 'YE', 'YEM', 'YEMEN' ), (236, '+260', 'ZM', 'ZMB', 'ZAMBIA' ), (237, '+263', 'ZW', 'ZWE', 'ZIMBABWE' ), (238, '+381', 'RS', 'SRB', 'SERBIA' ), (239, '+382', 'ME', 'MNE', 'MONTENEGRO' ), (240, '+358', 'AX', 'ALA', 'ALAND ISLANDS' ), (241, '+599', 'BQ', 'BES', 'BONAIRE, SINT EUSTATIUS AND SABA' ), (242, '+599', 'CW', 'CUW', 'CURACAO' ), (243, '+44', 'GG', 'GGY', 'GUERNSEY' ), (244, '+44', 'IM', 'IMN', 'ISLE OF MAN' ), (245, '+44', 'JE', 'JEY', 'JERSEY' ), (246, '+383', 'XK', 'XKX', 'KOSOVO' ), (247, '+590', 'BL', 'BLM', 'SAINT BARTHELEMY' ), (248, '+590', 'MF', 'MAF', 'SAINT MARTIN' ), (249, '+1', 'SX', 'SXM', 'SINT MAARTEN' ), (250, '+211', 'SS', 'SSD', 'SOUTH SUDAN');";
        database.execSQL("INSERT INTO  " + table + keysPart + values );

        // Closes the write section opened by beginWrite. It is reached only after all three
        // execSQL calls have returned.
        endWrite();
    }
}
