/*
 * Maps the Foods model onto a SQLite table named Foods for the DBFlow ORM, whose base adapter
 * calls these methods to create, insert, update, delete and read rows. The table has an integer
 * autoincrement primary key id followed by 36 TEXT columns, and the same column order is repeated
 * in the property array, the SQL strings, the bind methods and the cursor loader. The bind methods
 * fill the `?` placeholders of the matching SQL string by position, so adding, removing or
 * reordering a column means changing every one of those places together. Rows are identified only
 * by id: update, delete, existence checks and the primary condition all match on it.
 */
package com.solbevio.btcontrol.kitchenscale.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Foods_Table extends ModelAdapter<Foods> {

  /**
   * The only Integer-typed property; every other column is a String property over a TEXT column,
   * so values such as weight or fat go in and come out as strings.
   */
  public static final Property<Integer> id = new Property<>(Foods.class, "id");

  public static final Property<String> code = new Property<>(Foods.class, "code");

  public static final Property<String> name = new Property<>(Foods.class, "name");

  public static final Property<String> thumb_image_url = new Property<>(Foods.class, "thumb_image_url");

  public static final Property<String> is_liquid = new Property<>(Foods.class, "is_liquid");

  public static final Property<String> health_light = new Property<>(Foods.class, "health_light");

  public static final Property<String> weight = new Property<>(Foods.class, "weight");

  public static final Property<String> calory = new Property<>(Foods.class, "calory");

  public static final Property<String> fat = new Property<>(Foods.class, "fat");

  public static final Property<String> protein = new Property<>(Foods.class, "protein");

  public static final Property<String> fiber_dietary = new Property<>(Foods.class, "fiber_dietary");

  public static final Property<String> carbohydrate = new Property<>(Foods.class, "carbohydrate");

  public static final Property<String> vitamin_a = new Property<>(Foods.class, "vitamin_a");

  public static final Property<String> thiamine = new Property<>(Foods.class, "thiamine");

  public static final Property<String> lactoflavin = new Property<>(Foods.class, "lactoflavin");

  public static final Property<String> vitamin_c = new Property<>(Foods.class, "vitamin_c");

  public static final Property<String> vitamin_e = new Property<>(Foods.class, "vitamin_e");

  public static final Property<String> niacin = new Property<>(Foods.class, "niacin");

  public static final Property<String> natrium = new Property<>(Foods.class, "natrium");

  public static final Property<String> calcium = new Property<>(Foods.class, "calcium");

  public static final Property<String> iron = new Property<>(Foods.class, "iron");

  public static final Property<String> kalium = new Property<>(Foods.class, "kalium");

  public static final Property<String> iodine = new Property<>(Foods.class, "iodine");

  public static final Property<String> zinc = new Property<>(Foods.class, "zinc");

  public static final Property<String> selenium = new Property<>(Foods.class, "selenium");

  public static final Property<String> magnesium = new Property<>(Foods.class, "magnesium");

  public static final Property<String> copper = new Property<>(Foods.class, "copper");

  public static final Property<String> manganese = new Property<>(Foods.class, "manganese");

  public static final Property<String> cholesterol = new Property<>(Foods.class, "cholesterol");

  public static final Property<String> phosphor = new Property<>(Foods.class, "phosphor");

  public static final Property<String> carotene = new Property<>(Foods.class, "carotene");

  public static final Property<String> type = new Property<>(Foods.class, "type");

  public static final Property<String> status = new Property<>(Foods.class, "status");

  public static final Property<String> usedegree = new Property<>(Foods.class, "usedegree");

  public static final Property<String> brand = new Property<>(Foods.class, "brand");

  public static final Property<String> units = new Property<>(Foods.class, "units");

  public static final Property<String> tpe = new Property<>(Foods.class, "tpe");

  /**
   * Kept in the same order as the columns in getCreationQuery and getCompiledStatementQuery, with
   * id first and tpe last, 37 entries in all.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, code, name, thumb_image_url, is_liquid, health_light, weight, calory, fat, protein, fiber_dietary, carbohydrate, vitamin_a, thiamine, lactoflavin, vitamin_c, vitamin_e, niacin, natrium, calcium, iron, kalium, iodine, zinc, selenium, magnesium, copper, manganese, cholesterol, phosphor, carotene, type, status, usedegree, brand, units, tpe};

  public Foods_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Foods> getModelClass() {
    return Foods.class;
  }

  @Override
  public final String getTableName() {
    // The name is backtick-quoted here, matching the quoted `Foods` written into each SQL string
    // below.
    return "`Foods`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both "fat" and "`fat`" reach the case
    // "`fat`". A name that matches no column of this table, such as a column of another table,
    // falls to the default branch and throws instead of returning null.
    final String $column = QueryBuilder.quoteIfNeeded(columnName);
    switch($column) {
      case "`id`": {
        return id;
      }
      case "`code`": {
        return code;
      }
      case "`name`": {
        return name;
      }
      case "`thumb_image_url`": {
        return thumb_image_url;
      }
      case "`is_liquid`": {
        return is_liquid;
      }
      case "`health_light`": {
        return health_light;
      }
      case "`weight`": {
        return weight;
      }
      case "`calory`": {
        return calory;
      }
      case "`fat`": {
        return fat;
      }
      case "`protein`": {
        return protein;
      }
      case "`fiber_dietary`": {
        return fiber_dietary;
      }
      case "`carbohydrate`": {
        return carbohydrate;
      }
      case "`vitamin_a`": {
        return vitamin_a;
      }
      case "`thiamine`": {
        return thiamine;
      }
      case "`lactoflavin`": {
        return lactoflavin;
      }
      case "`vitamin_c`": {
        return vitamin_c;
      }
      case "`vitamin_e`": {
        return vitamin_e;
      }
      case "`niacin`": {
        return niacin;
      }
      case "`natrium`": {
        return natrium;
      }
      case "`calcium`": {
        return calcium;
      }
      case "`iron`": {
        return iron;
      }
      case "`kalium`": {
        return kalium;
      }
      case "`iodine`": {
        return iodine;
      }
      case "`zinc`": {
        return zinc;
      }
      case "`selenium`": {
        return selenium;
      }
      case "`magnesium`": {
        return magnesium;
      }
      case "`copper`": {
        return copper;
      }
      case "`manganese`": {
        return manganese;
      }
      case "`cholesterol`": {
        return cholesterol;
      }
      case "`phosphor`": {
        return phosphor;
      }
      case "`carotene`": {
        return carotene;
      }
      case "`type`": {
        return type;
      }
      case "`status`": {
        return status;
      }
      case "`usedegree`": {
        return usedegree;
      }
      case "`brand`": {
        return brand;
      }
      case "`units`": {
        return units;
      }
      case "`tpe`": {
        return tpe;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Tells the library which column SQLite fills on insert; it pairs with getAutoIncrementingId
    // and updateAutoIncrement, which read and write that value on the model.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Foods`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `name` TEXT, `thumb_image_url` TEXT, `is_liquid` TEXT, `health_light` TEXT, `weight` TEXT, `calory` TEXT, `fat` TEXT, `protein` TEXT, `fiber_dietary` TEXT, `carbohydrate` TEXT, `vitamin_a` TEXT, `thiamine` TEXT, `lactoflavin` TEXT, `vitamin_c` TEXT, `vitamin_e` TEXT, `niacin` TEXT, `natrium` TEXT, `calcium` TEXT, `iron` TEXT, `kalium` TEXT, `iodine` TEXT, `zinc` TEXT, `selenium` TEXT, `magnesium` TEXT, `copper` TEXT, `manganese` TEXT, `cholesterol` TEXT, `phosphor` TEXT, `carotene` TEXT, `type` TEXT, `status` TEXT, `usedegree` TEXT, `brand` TEXT, `units` TEXT, `tpe` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out and has 36 placeholders, so SQLite assigns the key. bindToInsertStatement with
    // start 0 fills positions 1 to 36 here.
    return "INSERT INTO `Foods`(`code`,`name`,`thumb_image_url`,`is_liquid`,`health_light`,`weight`,`calory`,`fat`,`protein`,`fiber_dietary`,`carbohydrate`,`vitamin_a`,`thiamine`,`lactoflavin`,`vitamin_c`,`vitamin_e`,`niacin`,`natrium`,`calcium`,`iron`,`kalium`,`iodine`,`zinc`,`selenium`,`magnesium`,`copper`,`manganese`,`cholesterol`,`phosphor`,`carotene`,`type`,`status`,`usedegree`,`brand`,`units`,`tpe`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Names all 37 columns including id, so the caller supplies the key. bindToStatement fills it:
    // id at position 1, then the rest shifted by one.
    return "INSERT INTO `Foods`(`id`,`code`,`name`,`thumb_image_url`,`is_liquid`,`health_light`,`weight`,`calory`,`fat`,`protein`,`fiber_dietary`,`carbohydrate`,`vitamin_a`,`thiamine`,`lactoflavin`,`vitamin_c`,`vitamin_e`,`niacin`,`natrium`,`calcium`,`iron`,`kalium`,`iodine`,`zinc`,`selenium`,`magnesium`,`copper`,`manganese`,`cholesterol`,`phosphor`,`carotene`,`type`,`status`,`usedegree`,`brand`,`units`,`tpe`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 38 placeholders: 37 in the SET list, id among them, and the 38th in the WHERE clause.
    // bindToUpdateStatement binds the model's id at both 1 and 38, so the row keeps its key.
    return "UPDATE `Foods` SET `id`=?,`code`=?,`name`=?,`thumb_image_url`=?,`is_liquid`=?,`health_light`=?,`weight`=?,`calory`=?,`fat`=?,`protein`=?,`fiber_dietary`=?,`carbohydrate`=?,`vitamin_a`=?,`thiamine`=?,`lactoflavin`=?,`vitamin_c`=?,`vitamin_e`=?,`niacin`=?,`natrium`=?,`calcium`=?,`iron`=?,`kalium`=?,`iodine`=?,`zinc`=?,`selenium`=?,`magnesium`=?,`copper`=?,`manganese`=?,`cholesterol`=?,`phosphor`=?,`carotene`=?,`type`=?,`status`=?,`usedegree`=?,`brand`=?,`units`=?,`tpe`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Foods` WHERE `id`=?";
  }

  @Override
  public final void updateAutoIncrement(Foods model, Number id) {
    // Called with the row id SQLite generated on insert; intValue narrows the Number to the int
    // the model stores.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Foods model) {
    return model.getId();
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Foods model, int start) {
    // Positions are offset by start: with start 0 code lands at 1 and tpe at 36, as the insert
    // query needs; bindToStatement passes start 1, so code lands at 2 and tpe at 37, leaving 1 for
    // id.
    statement.bindStringOrNull(start + 1, model.getCode());
    statement.bindStringOrNull(start + 2, model.getName());
    statement.bindStringOrNull(start + 3, model.getThumb_image_url());
    statement.bindStringOrNull(start + 4, model.getIs_liquid());
    statement.bindStringOrNull(start + 5, model.getHealth_light());
    statement.bindStringOrNull(start + 6, model.getWeight());
    statement.bindStringOrNull(start + 7, model.getCalory());
    statement.bindStringOrNull(start + 8, model.getFat());
    statement.bindStringOrNull(start + 9, model.getProtein());
    statement.bindStringOrNull(start + 10, model.getFiber_dietary());
    statement.bindStringOrNull(start + 11, model.getCarbohydrate());
    statement.bindStringOrNull(start + 12, model.getVitamin_a());
    statement.bindStringOrNull(start + 13, model.getThiamine());
    statement.bindStringOrNull(start + 14, model.getLactoflavin());
    statement.bindStringOrNull(start + 15, model.getVitamin_c());
    statement.bindStringOrNull(start + 16, model.getVitamin_e());
    statement.bindStringOrNull(start + 17, model.getNiacin());
    statement.bindStringOrNull(start + 18, model.getNatrium());
    statement.bindStringOrNull(start + 19, model.getCalcium());
    statement.bindStringOrNull(start + 20, model.getIron());
    statement.bindStringOrNull(start + 21, model.getKalium());
    statement.bindStringOrNull(start + 22, model.getIodine());
    statement.bindStringOrNull(start + 23, model.getZinc());
    statement.bindStringOrNull(start + 24, model.getSelenium());
    statement.bindStringOrNull(start + 25, model.getMagnesium());
    statement.bindStringOrNull(start + 26, model.getCopper());
    statement.bindStringOrNull(start + 27, model.getManganese());
    statement.bindStringOrNull(start + 28, model.getCholesterol());
    statement.bindStringOrNull(start + 29, model.getPhosphor());
    statement.bindStringOrNull(start + 30, model.getCarotene());
    statement.bindStringOrNull(start + 31, model.getType());
    statement.bindStringOrNull(start + 32, model.getStatus());
    statement.bindStringOrNull(start + 33, model.getUsedegree());
    statement.bindStringOrNull(start + 34, model.getBrand());
    statement.bindStringOrNull(start + 35, model.getUnits());
    statement.bindStringOrNull(start + 36, model.getTpe());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Foods model) {
    // Each index must match the column at that place in getUpdateStatementQuery; a shift of one
    // would write every value into the neighbouring column.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getCode());
    statement.bindStringOrNull(3, model.getName());
    statement.bindStringOrNull(4, model.getThumb_image_url());
    statement.bindStringOrNull(5, model.getIs_liquid());
    statement.bindStringOrNull(6, model.getHealth_light());
    statement.bindStringOrNull(7, model.getWeight());
    statement.bindStringOrNull(8, model.getCalory());
    statement.bindStringOrNull(9, model.getFat());
    statement.bindStringOrNull(10, model.getProtein());
    statement.bindStringOrNull(11, model.getFiber_dietary());
    statement.bindStringOrNull(12, model.getCarbohydrate());
    statement.bindStringOrNull(13, model.getVitamin_a());
    statement.bindStringOrNull(14, model.getThiamine());
    statement.bindStringOrNull(15, model.getLactoflavin());
    statement.bindStringOrNull(16, model.getVitamin_c());
    statement.bindStringOrNull(17, model.getVitamin_e());
    statement.bindStringOrNull(18, model.getNiacin());
    statement.bindStringOrNull(19, model.getNatrium());
    statement.bindStringOrNull(20, model.getCalcium());
    statement.bindStringOrNull(21, model.getIron());
    statement.bindStringOrNull(22, model.getKalium());
    statement.bindStringOrNull(23, model.getIodine());
    statement.bindStringOrNull(24, model.getZinc());
    statement.bindStringOrNull(25, model.getSelenium());
    statement.bindStringOrNull(26, model.getMagnesium());
    statement.bindStringOrNull(27, model.getCopper());
    statement.bindStringOrNull(28, model.getManganese());
    statement.bindStringOrNull(29, model.getCholesterol());
    statement.bindStringOrNull(30, model.getPhosphor());
    statement.bindStringOrNull(31, model.getCarotene());
    statement.bindStringOrNull(32, model.getType());
    statement.bindStringOrNull(33, model.getStatus());
    statement.bindStringOrNull(34, model.getUsedegree());
    statement.bindStringOrNull(35, model.getBrand());
    statement.bindStringOrNull(36, model.getUnits());
    statement.bindStringOrNull(37, model.getTpe());
    statement.bindLong(38, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Foods model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final ModelSaver<Foods> createSingleModelSaver() {
    // The auto-increment saver is what routes new models through the id-less insert and hands the
    // generated key back to updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final boolean exists(Foods model, DatabaseWrapper wrapper) {
    // A model with id 0 or less is reported as absent without querying, since no autoincrement row
    // holds such a key; the && stops evaluation there. Only a positive id leads to a count query
    // on the id clause.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Foods.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Foods model) {
    // The clause holds only id = model id, so two models with equal ids match the same row
    // whatever their other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Foods model) {
    // Puts id first and then reuses bindToInsertValues, so this map carries all 37 columns while
    // the insert map carries 36 and lets SQLite pick the key.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Foods model) {
    values.put("`code`", model.getCode());
    values.put("`name`", model.getName());
    values.put("`thumb_image_url`", model.getThumb_image_url());
    values.put("`is_liquid`", model.getIs_liquid());
    values.put("`health_light`", model.getHealth_light());
    values.put("`weight`", model.getWeight());
    values.put("`calory`", model.getCalory());
    values.put("`fat`", model.getFat());
    values.put("`protein`", model.getProtein());
    values.put("`fiber_dietary`", model.getFiber_dietary());
    values.put("`carbohydrate`", model.getCarbohydrate());
    values.put("`vitamin_a`", model.getVitamin_a());
    values.put("`thiamine`", model.getThiamine());
    values.put("`lactoflavin`", model.getLactoflavin());
    values.put("`vitamin_c`", model.getVitamin_c());
    values.put("`vitamin_e`", model.getVitamin_e());
    values.put("`niacin`", model.getNiacin());
    values.put("`natrium`", model.getNatrium());
    values.put("`calcium`", model.getCalcium());
    values.put("`iron`", model.getIron());
    values.put("`kalium`", model.getKalium());
    values.put("`iodine`", model.getIodine());
    values.put("`zinc`", model.getZinc());
    values.put("`selenium`", model.getSelenium());
    values.put("`magnesium`", model.getMagnesium());
    values.put("`copper`", model.getCopper());
    values.put("`manganese`", model.getManganese());
    values.put("`cholesterol`", model.getCholesterol());
    values.put("`phosphor`", model.getPhosphor());
    values.put("`carotene`", model.getCarotene());
    values.put("`type`", model.getType());
    values.put("`status`", model.getStatus());
    values.put("`usedegree`", model.getUsedegree());
    values.put("`brand`", model.getBrand());
    values.put("`units`", model.getUnits());
    values.put("`tpe`", model.getTpe());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Foods model) {
    // Fills the compiled statement: the id at position 1, then the other 36 columns at 2 to 37
    // through the start offset of 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Foods model) {
    // Columns are looked up by name, so the order of columns in the cursor does not matter. Going
    // by the helper names, a column missing from the cursor or holding NULL yields a default (0
    // for id, null for text) rather than an exception.
    model.setId(cursor.getIntOrDefault("id"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setThumb_image_url(cursor.getStringOrDefault("thumb_image_url"));
    model.setIs_liquid(cursor.getStringOrDefault("is_liquid"));
    model.setHealth_light(cursor.getStringOrDefault("health_light"));
    model.setWeight(cursor.getStringOrDefault("weight"));
    model.setCalory(cursor.getStringOrDefault("calory"));
    model.setFat(cursor.getStringOrDefault("fat"));
    model.setProtein(cursor.getStringOrDefault("protein"));
    model.setFiber_dietary(cursor.getStringOrDefault("fiber_dietary"));
    model.setCarbohydrate(cursor.getStringOrDefault("carbohydrate"));
    model.setVitamin_a(cursor.getStringOrDefault("vitamin_a"));
    model.setThiamine(cursor.getStringOrDefault("thiamine"));
    model.setLactoflavin(cursor.getStringOrDefault("lactoflavin"));
    model.setVitamin_c(cursor.getStringOrDefault("vitamin_c"));
    model.setVitamin_e(cursor.getStringOrDefault("vitamin_e"));
    model.setNiacin(cursor.getStringOrDefault("niacin"));
    model.setNatrium(cursor.getStringOrDefault("natrium"));
    model.setCalcium(cursor.getStringOrDefault("calcium"));
    model.setIron(cursor.getStringOrDefault("iron"));
    model.setKalium(cursor.getStringOrDefault("kalium"));
    model.setIodine(cursor.getStringOrDefault("iodine"));
    model.setZinc(cursor.getStringOrDefault("zinc"));
    model.setSelenium(cursor.getStringOrDefault("selenium"));
    model.setMagnesium(cursor.getStringOrDefault("magnesium"));
    model.setCopper(cursor.getStringOrDefault("copper"));
    model.setManganese(cursor.getStringOrDefault("manganese"));
    model.setCholesterol(cursor.getStringOrDefault("cholesterol"));
    model.setPhosphor(cursor.getStringOrDefault("phosphor"));
    model.setCarotene(cursor.getStringOrDefault("carotene"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setStatus(cursor.getStringOrDefault("status"));
    model.setUsedegree(cursor.getStringOrDefault("usedegree"));
    model.setBrand(cursor.getStringOrDefault("brand"));
    model.setUnits(cursor.getStringOrDefault("units"));
    model.setTpe(cursor.getStringOrDefault("tpe"));
  }

  @Override
  public final Foods newInstance() {
    // Gives the library a fresh model to fill through loadFromCursor when it turns a row into a
    // Foods object.
    return new Foods();
  }
}
